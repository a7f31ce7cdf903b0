/*
 * Unchecked exception carrying only a message; its mapper answers it with 400.
 */
package io.confluent.rbacapi.exceptions;

/**
 * The cluster registry request is invalid.
 */
public class ClusterRegistryGenericClientErrorException extends RuntimeException {

  public ClusterRegistryGenericClientErrorException(String message) {
    super(message);
  }
}
