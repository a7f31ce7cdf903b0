/*
 * A shaded subtype of the unshaded client exception, so a catch of either type handles it. Both
 * constructors pass straight to the parent.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.TelemetryClientException}.
 */
public class TelemetryClientException extends io.confluent.telemetry.client.TelemetryClientException {

  public TelemetryClientException(String message) {
    super(message);
  }

  public TelemetryClientException(String message, Throwable cause) {
    super(message, cause);
  }
}
