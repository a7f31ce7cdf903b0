/*
 * Subclasses the unshaded batch under the shaded package, so it can be passed where shaded code,
 * such as the shaded batch result, expects this type.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import java.util.List;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientBatch}.
 */
public class BufferingAsyncTelemetryHttpClientBatch<T>
    extends io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientBatch<T> {

  public BufferingAsyncTelemetryHttpClientBatch(long batchId, List<T> items) {
    super(batchId, items);
  }
}
