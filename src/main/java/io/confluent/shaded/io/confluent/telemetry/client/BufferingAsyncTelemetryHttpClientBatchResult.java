/*
 * Subclasses the unshaded batch result under the shaded package. Its constructor accepts only the
 * shaded batch and response types and hands them, with the duration and error, to the parent.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import java.time.Duration;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientBatchResult}.
 */
public class BufferingAsyncTelemetryHttpClientBatchResult<T, R>
    extends io.confluent.telemetry.client.BufferingAsyncTelemetryHttpClientBatchResult<T, R> {

  public BufferingAsyncTelemetryHttpClientBatchResult(
      BufferingAsyncTelemetryHttpClientBatch<T> batch,
      Duration duration,
      TelemetryHttpResponse<R> response,
      Throwable error
  ) {
    super(batch, duration, response, error);
  }
}
