package io.confluent.http.server;

/**
 * Thrown when a {@link KafkaHttpApplicationProvider} fails to provide its application.
 */
public final class KafkaHttpApplicationLoadingException extends RuntimeException {

  public KafkaHttpApplicationLoadingException(String message, Throwable cause) {
    super(message, cause);
  }
}
