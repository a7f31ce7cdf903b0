/*
 * Unchecked exception for telemetry requests that could not be built or sent, or that the server
 * refused, with an optional underlying cause.
 */
package io.confluent.telemetry.client;

/**
 * A request of the telemetry HTTP client that could not be built, sent or was refused.
 */
public class TelemetryClientException extends RuntimeException {

  public TelemetryClientException(String message) {
    super(message);
  }

  public TelemetryClientException(String message, Throwable cause) {
    super(message, cause);
  }
}
