/*
 * Stand-in for the secret registry's base exception (the secret registry is not to be had).
 */
package io.confluent.kafka.secretregistry.exceptions;

public class SecretRegistryException extends Exception {

  public SecretRegistryException(String message) {
    super(message);
  }
}
