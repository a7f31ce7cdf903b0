/*
 * Unchecked exception carrying only a message; its mapper answers it with 400.
 */
package io.confluent.rbacapi.exceptions;

/**
 * A cluster registry entry failed verification.
 */
public class ClusterRegistryVerifyException extends RuntimeException {

  public ClusterRegistryVerifyException(String message) {
    super(message);
  }
}
