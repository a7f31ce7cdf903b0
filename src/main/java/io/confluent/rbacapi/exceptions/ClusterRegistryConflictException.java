/*
 * Unchecked exception carrying only a message; its mapper answers it with 409.
 */
package io.confluent.rbacapi.exceptions;

/**
 * The cluster registry entry conflicts with an existing one.
 */
public class ClusterRegistryConflictException extends RuntimeException {

  public ClusterRegistryConflictException(String message) {
    super(message);
  }
}
