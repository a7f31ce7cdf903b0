/*
 * Unchecked exception carrying only a message; its mapper answers it with 404.
 */
package io.confluent.rbacapi.exceptions;

/**
 * No cluster is registered under the name.
 */
public class ClusterRegistryNotFoundException extends RuntimeException {

  public ClusterRegistryNotFoundException(String message) {
    super(message);
  }
}
