/*
 * A checked exception that authorizers throw when configuring or deciding fails, optionally
 * wrapping the cause.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

/**
 * An authorizer could not start, or could not decide a request.
 */
public class AuthorizerException extends Exception {

  public AuthorizerException(String message) {
    super(message);
  }

  public AuthorizerException(String message, Throwable cause) {
    super(message, cause);
  }
}
