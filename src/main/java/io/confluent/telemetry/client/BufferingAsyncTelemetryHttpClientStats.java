/*
 * An immutable snapshot of a telemetry client's batch and item counters and its total send time.
 * Only code in this package can build one from raw counts. The protected copy constructor lets
 * subclasses in other packages, such as the shaded type, copy an existing snapshot field by field.
 * Counts are stored as given, without any checks that they add up.
 */
package io.confluent.telemetry.client;

import java.time.Duration;

/**
 * A snapshot of the counts of a {@link BufferingAsyncTelemetryHttpClient}.
 */
public class BufferingAsyncTelemetryHttpClientStats {

  private final long batches;
  private final long items;
  private final long droppedBatches;
  private final long successfulBatches;
  private final long successfulItems;
  private final long failedBatches;
  private final long failedItems;
  private final Duration sendTime;

  /**
   * Package-private, so only collectors in this package can create snapshots from raw counts.
   */
  BufferingAsyncTelemetryHttpClientStats(long batches, long items, long droppedBatches,
      long successfulBatches, long successfulItems, long failedBatches, long failedItems,
      Duration sendTime) {
    this.batches = batches;
    this.items = items;
    this.droppedBatches = droppedBatches;
    this.successfulBatches = successfulBatches;
    this.successfulItems = successfulItems;
    this.failedBatches = failedBatches;
    this.failedItems = failedItems;
    this.sendTime = sendTime;
  }

  /**
   * Copies all eight fields through the main constructor, so any new field must be added in both
   * places.
   */
  protected BufferingAsyncTelemetryHttpClientStats(BufferingAsyncTelemetryHttpClientStats stats) {
    this(stats.batches, stats.items, stats.droppedBatches, stats.successfulBatches,
        stats.successfulItems, stats.failedBatches, stats.failedItems, stats.sendTime);
  }

  /** Batches buffered, dropped ones included. */
  public long getBatches() {
    return batches;
  }

  public long getItems() {
    return items;
  }

  public long getDroppedBatches() {
    return droppedBatches;
  }

  public long getSuccessfulBatches() {
    return successfulBatches;
  }

  public long getSuccessfulItems() {
    return successfulItems;
  }

  public long getFailedBatches() {
    return failedBatches;
  }

  public long getFailedItems() {
    return failedItems;
  }

  /** The time spent sending the batches that are done, retries included. */
  public Duration getSendTime() {
    return sendTime;
  }

  @Override
  public String toString() {
    // Successful and failed counts print as batches/items pairs. For example, 4 batches, 40 items,
    // 1 dropped, 2 successful batches with 20 items, 1 failed batch with 10 items and 1.5 s give
    // "batches=4 items=40 dropped=1 successful=2/20 failed=1/10 sendTime=PT1.5S".
    return String.format("batches=%d items=%d dropped=%d successful=%d/%d failed=%d/%d sendTime=%s",
        batches, items, droppedBatches, successfulBatches, successfulItems, failedBatches,
        failedItems, sendTime);
  }
}
