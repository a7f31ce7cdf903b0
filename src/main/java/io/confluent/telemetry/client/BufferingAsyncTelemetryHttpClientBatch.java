/*
 * Pairs a numeric id with the list of items sent together. The list is kept as given, not copied,
 * so later changes by the caller show through getItems.
 */
package io.confluent.telemetry.client;

import java.util.List;

/**
 * The items buffered into one request, numbered by the stats collector.
 */
public class BufferingAsyncTelemetryHttpClientBatch<T> {

  private final long batchId;
  private final List<T> items;

  public BufferingAsyncTelemetryHttpClientBatch(long batchId, List<T> items) {
    this.batchId = batchId;
    this.items = items;
  }

  public long getBatchId() {
    return batchId;
  }

  public List<T> getItems() {
    return items;
  }
}
