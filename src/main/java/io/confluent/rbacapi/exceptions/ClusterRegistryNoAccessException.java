/*
 * Unchecked exception carrying only a message; its mapper answers it with 403.
 */
package io.confluent.rbacapi.exceptions;

/**
 * The caller may not see or change the cluster registry entry.
 */
public class ClusterRegistryNoAccessException extends RuntimeException {

  public ClusterRegistryNoAccessException(String message) {
    super(message);
  }
}
