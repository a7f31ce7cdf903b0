package io.confluent.shaded.io.confluent.telemetry.client;

import io.confluent.shaded.com.google.common.base.Preconditions;
import io.confluent.shaded.com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.confluent.shaded.com.google.protobuf.MessageLite;
import io.confluent.shaded.io.reactivex.BackpressureOverflowStrategy;
import io.confluent.shaded.io.reactivex.BackpressureStrategy;
import io.confluent.shaded.io.reactivex.Flowable;
import io.confluent.shaded.io.reactivex.Observable;
import io.confluent.shaded.io.reactivex.Scheduler;
import io.confluent.shaded.io.reactivex.Single;
import io.confluent.shaded.io.reactivex.disposables.Disposable;
import io.confluent.shaded.io.reactivex.schedulers.Schedulers;
import io.confluent.shaded.io.reactivex.subjects.PublishSubject;
import io.confluent.shaded.io.reactivex.subjects.Subject;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper for a {@link TelemetryHttpClient} that provides buffering capabilities.
 *
 * <p>Incoming objects are buffered into {@link BufferingAsyncTelemetryHttpClientBatch} instances
 * according to configured parameters (max batch size and max batch duration) until they can be
 * submitted. The maximum number of in-flight submissions is configurable allowing concurrent
 * submission of multiple batches.
 *
 * <p>The caller can observe batch status events by subscribing to the
 * {@link #getBatchResults()}. All internal state is gathered and is accessible through
 * {@link #stats()}.
 *
 * <p>To shutdown this client, call {@link #close()}. That will release any pending batches,
 * dispose the internal subscription and close the underlying http client.
 *
 * @param <T> the type of objects that can be incrementally submitted to be batched
 * @param <S> the protobuf request type
 * @param <R> the response type
 */
@SuppressWarnings({"checkstyle:LineLength", "checkstyle:JavadocMethod"})
public class BufferingAsyncTelemetryHttpClient<T, S extends MessageLite, R> implements AutoCloseable {

  private static final Logger logger = LoggerFactory.getLogger(
      BufferingAsyncTelemetryHttpClient.class
  );

  public static final Duration DEFAULT_MAX_BATCH_DURATION = Duration.ofSeconds(5);
  public static final int DEFAULT_MAX_BATCH_SIZE = 1000;
  public static final int DEFAULT_MAX_PENDING_BATCHES = 10;
  // Throttles all submissions to prevent overloading of the receiver endpoint.
  public static final int DEFAULT_MAX_INFLIGHT_SUBMISSIONS = 1;
  public static final Scheduler DEFAULT_SCHEDULER = Schedulers.from(
      Executors.newSingleThreadExecutor(
          new ThreadFactoryBuilder()
              .setNameFormat("buffering-async-telemetry-http-client-%d")
              .build()
      )
  );

  private final TelemetryHttpClient<S, R> client;

  private final Scheduler scheduler;

  // Using a serialized subject (subjects are both Observers and Observables)
  private final Subject<T> incomingSubject;

  private final BufferingAsyncTelemetryHttpClientStatsCollector statsCollector;

  // Uses a Buffer Processor to batch incoming items from the subject.
  private final Flowable<BufferingAsyncTelemetryHttpClientBatchResult<T, R>> statusFlowable;

  // The internal subscription, started in the constructor and terminated in the close() method.
  private final Disposable subscription;

  private final Duration maxBatchDuration;
  private final int maxBatchSize;
  private final int maxPendingBatches;
  private final int maxInflightSubmissions;
  private final Function<Collection<T>, S> createRequestFn;

  public void updateCredentials(String username, String password) {
    client.updateCredentials(username, password);
  }

  public void updateProxyUrl(URI proxyUrl) {
    client.updateProxyUrl(proxyUrl);
  }

  public void updateProxyCredentials(String username, String password) {
    client.updateProxyCredentials(username, password);
  }

  public URI getProxyUri() {
    return client.getProxyUri();
  }

  public String getProxyUsername() {
    return client.getProxyUsername();
  }

  public String getProxyPassword() {
    return client.getProxyPassword();
  }

  private BufferingAsyncTelemetryHttpClient(Builder<T, S, R> builder) {
    this.statsCollector = new BufferingAsyncTelemetryHttpClientStatsCollector();
    this.client = builder.client;
    this.scheduler = builder.scheduler;
    this.maxBatchDuration = builder.maxBatchDuration;
    this.maxBatchSize = builder.maxBatchSize;
    this.maxPendingBatches = builder.maxPendingBatches;
    this.maxInflightSubmissions = builder.maxInflightSubmissions;
    this.createRequestFn = builder.createRequestFn;
    this.incomingSubject = PublishSubject.<T>create().toSerialized();

    logger.debug(
        "Creating {} with args: "
            + "maxBatchDurationMs[{}], "
            + "maxBatchSize[{}], "
            + "maxPendingBatches[{}],"
            + "maxInflightSubmissions[{}]",
        BufferingAsyncTelemetryHttpClient.class.getSimpleName(),
        maxBatchDuration.toMillis(),
        maxBatchSize,
        maxPendingBatches,
        maxInflightSubmissions
    );

    // Items are grouped by whichever limit is hit first: maxBatchSize items or maxBatchDuration
    // elapsed on the scheduler. With the defaults, 2500 items arriving at once give batches of
    // 1000, 1000 and 500, the last released by the 5 second timer.
    Flowable<BufferingAsyncTelemetryHttpClientBatch<T>> batches =
        incomingSubject
            .buffer(
                maxBatchDuration.toMillis(),
                TimeUnit.MILLISECONDS,
                scheduler,
                maxBatchSize
            )
            .filter((List<T> batch) -> batch.size() > 0)
            .map(items -> {
              // Batch ids come from the stats collector, so only non-empty batches consume an id
              // and are counted.
              long batchId = statsCollector.recordBatch(items.size());
              return new BufferingAsyncTelemetryHttpClientBatch<>(batchId, items);
            })
            .toFlowable(BackpressureStrategy.MISSING)
            // We expect this backpressure buffer to rarely buffer, because of the internal
            // buffering that .buffer is doing above.
            .onBackpressureBuffer(
                maxPendingBatches,
                () -> {
                  statsCollector.recordDroppedBatch();
                  logger.debug("Dropping batch due to backpressure.");
                },
                BackpressureOverflowStrategy.DROP_OLDEST
            );

    // At most maxInflightSubmissions batches are submitted concurrently; further batches wait in
    // the backpressure buffer above.
    statusFlowable = batches
        .flatMapSingle(batch -> {
          // Taken before the request is built, so the recorded duration includes createRequestFn
          // and serialization as well as the network round trip.
          Instant sendStart = Instant.now();

          long batchId = batch.getBatchId();
          List<T> items = batch.getItems();
          S request = createRequestFn.apply(items);

          return client
              .submit(request)
              .map(response -> {
                statsCollector.recordSuccessfulBatch(items.size(), sendStart);
                return new BufferingAsyncTelemetryHttpClientBatchResult<>(
                    batch,
                    Duration.between(sendStart, Instant.now()),
                    response,
                    null
                );
              })
              .onErrorResumeNext(error -> {
                statsCollector.recordFailedBatch(items.size(), sendStart);
                logger.debug(String.format("Failed to submit batch %s", batchId), error);
                return Single.just(
                    new BufferingAsyncTelemetryHttpClientBatchResult<>(
                        batch,
                        Duration.between(sendStart, Instant.now()),
                        null,
                        error
                    )
                );
              });
        },
            false, // delayErrors
            maxInflightSubmissions)
        .share();

    // Subscribing here starts the pipeline immediately; without it, nothing would be sent until a
    // caller subscribed to the results.
    subscription = statusFlowable.subscribe();
  }

  public static <T, S extends MessageLite, R> BufferingAsyncTelemetryHttpClient.Builder<T, S, R> newBuilder() {
    return new BufferingAsyncTelemetryHttpClient.Builder<>();
  }

  /**
   * Submit a collection of items.
   * @param items the items to be submitted.
   */
  public void submit(Collection<T> items) {
    // Each item is pushed on its own into the serialized subject, so concurrent callers may
    // interleave items, and one call may be split across several batches.
    items.forEach(incomingSubject::onNext);
  }

  // Observers only see results for batches finishing after they subscribe, because the stream is
  // shared and hot.
  public Observable<BufferingAsyncTelemetryHttpClientBatchResult<T, R>> getBatchResults() {
    return statusFlowable.toObservable();
  }

  public BufferingAsyncTelemetryHttpClientStats stats() {
    return statsCollector.snapshot();
  }

  // Order matters: completing the subject first flushes the partial batch into the pipeline;
  // disposing the subscription then cancels work still in flight, so that last batch may never
  // reach the endpoint.
  @Override
  public void close() throws IOException {
    // Call onComplete on the subject to force any pending batches in the upstream .buffer method
    // to be released.
    incomingSubject.onComplete();

    // Dispose the subscription, which does additional cleanup.
    subscription.dispose();

    // Clean up the http client.
    client.close();
  }

  public static final class Builder<T, S extends MessageLite, R> {

    private Duration maxBatchDuration = DEFAULT_MAX_BATCH_DURATION;
    private int maxBatchSize = DEFAULT_MAX_BATCH_SIZE;
    private TelemetryHttpClient<S, R> client;
    private Scheduler scheduler = DEFAULT_SCHEDULER;
    private int maxPendingBatches = DEFAULT_MAX_PENDING_BATCHES;
    private int maxInflightSubmissions = DEFAULT_MAX_INFLIGHT_SUBMISSIONS;
    private Function<Collection<T>, S> createRequestFn;

    private Builder() {
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setMaxBatchDuration(
        Duration maxBatchDuration) {
      // Durations below one millisecond are rejected because the buffer timer works in whole
      // milliseconds.
      Preconditions.checkArgument(maxBatchDuration.toMillis() > 0);
      this.maxBatchDuration = maxBatchDuration;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setMaxBatchSize(int maxBatchSize) {
      Preconditions.checkArgument(maxBatchSize > 0);
      this.maxBatchSize = maxBatchSize;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setClient(
        TelemetryHttpClient<S, R> client) {
      Preconditions.checkNotNull(client);
      this.client = client;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setScheduler(Scheduler scheduler) {
      Preconditions.checkNotNull(scheduler);
      this.scheduler = scheduler;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setMaxPendingBatches(
        int maxPendingBatches) {
      Preconditions.checkArgument(maxPendingBatches > 0);
      this.maxPendingBatches = maxPendingBatches;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setMaxInflightSubmissions(
        int maxInflightSubmissions) {
      Preconditions.checkArgument(maxInflightSubmissions > 0);
      this.maxInflightSubmissions = maxInflightSubmissions;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient.Builder<T, S, R> setCreateRequestFn(
        Function<Collection<T>, S> createRequestFn) {
      this.createRequestFn = createRequestFn;
      return this;
    }

    /**
     * client and createRequestFn have no defaults and must both be set; every other setting falls
     * back to the DEFAULT_ constants.
     */
    public BufferingAsyncTelemetryHttpClient<T, S, R> build() {
      Preconditions.checkState(client != null, "Must specify a client when building %s",
          BufferingAsyncTelemetryHttpClient.class);

      Preconditions.checkState(createRequestFn != null, "Must specify a createRequestFn when building %s",
          BufferingAsyncTelemetryHttpClient.class);

      return new BufferingAsyncTelemetryHttpClient<>(this);
    }
  }
}
