/*
 * Stand-in for the secret registry's exception for a registry that could not be set up (the
 * secret registry is not to be had).
 */
package io.confluent.kafka.secretregistry.exceptions;

public class SecretRegistryInitializationException extends SecretRegistryException {

  public SecretRegistryInitializationException(String message) {
    super(message);
  }
}
