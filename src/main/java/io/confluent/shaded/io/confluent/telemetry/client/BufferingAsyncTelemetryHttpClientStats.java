/*
 * Re-types an unshaded stats snapshot as the shaded class by copying its counts through the
 * protected copy constructor. Only code in this package can create one.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientStats}.
 */
public class BufferingAsyncTelemetryHttpClientStats
    extends io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientStats {

  BufferingAsyncTelemetryHttpClientStats(
      io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientStats stats) {
    super(stats);
  }
}
