/*
 * Unchecked exception carrying only a message; its mapper answers it with 500.
 */
package io.confluent.rbacapi.exceptions;

/**
 * The cluster registry could not be stored.
 */
public class ClusterRegistryUpdateException extends RuntimeException {

  public ClusterRegistryUpdateException(String message) {
    super(message);
  }
}
