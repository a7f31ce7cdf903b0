/*
 * Counts batches and their items as they are recorded, dropped, sent successfully or failed,
 * keeping each count in its own AtomicLong so several threads can update them without a lock.
 * recordBatch counts a batch when it is created. The success and failure methods each add the time
 * since their send started to one shared nanosecond total. snapshot copies every counter into a
 * stats value, but it reads the counters one at a time, so a snapshot taken while batches finish
 * can pair a success count with a send total that does not yet include that batch.
 */
package io.confluent.telemetry.client;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the batches of a {@link BufferingAsyncTelemetryHttpClient} from several threads.
 */
public class BufferingAsyncTelemetryHttpClientStatsCollector {

  private final AtomicLong batches = new AtomicLong();
  private final AtomicLong items = new AtomicLong();
  private final AtomicLong droppedBatches = new AtomicLong();
  private final AtomicLong successfulBatches = new AtomicLong();
  private final AtomicLong successfulItems = new AtomicLong();
  private final AtomicLong failedBatches = new AtomicLong();
  private final AtomicLong failedItems = new AtomicLong();
  /**
   * Holds the sum of the send durations of successful and failed batches together, so the time
   * spent on each outcome cannot be separated afterwards.
   */
  private final AtomicLong sendNanos = new AtomicLong();

  /**
   * Counts a new batch of {@code size} items and returns its id, 1 for the first.
   */
  public long recordBatch(int size) {
    items.addAndGet(size);
    // incrementAndGet returns the value after the increment, so the first batch gets id 1 and
    // concurrent callers never receive the same id.
    return batches.incrementAndGet();
  }

  public void recordDroppedBatch() {
    droppedBatches.incrementAndGet();
  }

  public void recordSuccessfulBatch(int size, Instant sendStart) {
    successfulBatches.incrementAndGet();
    successfulItems.addAndGet(size);
    // Duration.between is negative when sendStart lies after the current instant, and such a value
    // would lower the total.
    sendNanos.addAndGet(Duration.between(sendStart, Instant.now()).toNanos());
  }

  public void recordFailedBatch(int size, Instant sendStart) {
    failedBatches.incrementAndGet();
    failedItems.addAndGet(size);
    sendNanos.addAndGet(Duration.between(sendStart, Instant.now()).toNanos());
  }

  public BufferingAsyncTelemetryHttpClientStats snapshot() {
    return new BufferingAsyncTelemetryHttpClientStats(batches.get(), items.get(),
        droppedBatches.get(), successfulBatches.get(), successfulItems.get(), failedBatches.get(),
        failedItems.get(), Duration.ofNanos(sendNanos.get()));
  }
}
