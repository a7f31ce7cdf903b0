/*
 * Subclasses the unshaded collector so that snapshot returns the shaded stats type. It wraps each
 * snapshot the parent takes in a field-by-field copy.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientStatsCollector}.
 */
public class BufferingAsyncTelemetryHttpClientStatsCollector
    extends io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientStatsCollector {

  @Override
  public BufferingAsyncTelemetryHttpClientStats snapshot() {
    return new BufferingAsyncTelemetryHttpClientStats(super.snapshot());
  }
}
