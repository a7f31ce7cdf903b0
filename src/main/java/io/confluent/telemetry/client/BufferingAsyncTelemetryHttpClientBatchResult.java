/*
 * An immutable record of one batch's outcome: the batch, its elapsed time, and a response or an
 * error exactly as the caller passed them. The constructor checks none of its arguments, so the
 * null rules stated on the getters are kept only by whoever builds the result. Readers should test
 * getError or getResponse for null before using the other one.
 */
package io.confluent.telemetry.client;

import java.time.Duration;

/**
 * What became of a batch: the response when it was sent, else the error, and how long it took.
 */
public class BufferingAsyncTelemetryHttpClientBatchResult<T, R> {

  private final BufferingAsyncTelemetryHttpClientBatch<T> batch;
  private final Duration duration;
  private final TelemetryHttpResponse<R> response;
  private final Throwable error;

  public BufferingAsyncTelemetryHttpClientBatchResult(
      BufferingAsyncTelemetryHttpClientBatch<T> batch,
      Duration duration,
      TelemetryHttpResponse<R> response,
      Throwable error
  ) {
    this.batch = batch;
    this.duration = duration;
    this.response = response;
    this.error = error;
  }

  public BufferingAsyncTelemetryHttpClientBatch<T> getBatch() {
    return batch;
  }

  public Duration getDuration() {
    return duration;
  }

  /** Null when the batch failed. */
  public TelemetryHttpResponse<R> getResponse() {
    return response;
  }

  /** Null when the batch was sent. */
  public Throwable getError() {
    return error;
  }
}
