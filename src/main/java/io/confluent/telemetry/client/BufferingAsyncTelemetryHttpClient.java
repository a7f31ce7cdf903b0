/*
 * Groups individually submitted items into batches and sends each batch through a
 * TelemetryHttpClient, publishing one result per batch. Items enter a serialized publish subject
 * and are cut into lists by count or elapsed time on the scheduler. Empty lists are discarded,
 * each batch is numbered by the stats collector, and batches wait in a bounded buffer that drops
 * the oldest when full. Batches become requests via createRequestFn and are submitted with at most
 * maxInflightSubmissions at once; success and failure both become results. The result stream is
 * shared and subscribed in the constructor so it runs with no outside subscriber, and close
 * completes the input, cancels that subscription and closes the HTTP client.
 */
package io.confluent.telemetry.client;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.MessageLite;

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
 * @see TelemetryHttpClient
 */
public class BufferingAsyncTelemetryHttpClient<T, S extends MessageLite, R>
    implements AutoCloseable {

  //
  // Defaults
  //
  public static final Duration DEFAULT_MAX_BATCH_DURATION = Duration.ofSeconds(5);
  public static final int DEFAULT_MAX_BATCH_SIZE = 1000;
  public static final int DEFAULT_MAX_PENDING_BATCHES = 10;
  public static final int DEFAULT_MAX_INFLIGHT_SUBMISSIONS = 1;

  /**
   * Static, so every instance left on the default shares this one single-threaded executor for its
   * batch timers and downstream work.
   */
  public static final Scheduler DEFAULT_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor(
      new ThreadFactoryBuilder()
      .setNameFormat("buffering-async-telemetry-http-client-%d")
      .build()
  ));

  private static final Logger logger = LoggerFactory.getLogger(BufferingAsyncTelemetryHttpClient.class);

  //
  // Instance
  //
  private final Subject<T> incomingSubject;
  /**
   * Hot shared stream: a subscriber added through getBatchResults sees only results emitted after
   * it subscribes, with no replay.
   */
  private final Flowable<BufferingAsyncTelemetryHttpClientBatchResult<T, R>> statusFlowable;
  /**
   * Internal subscription that keeps the pipeline running; close disposes it.
   */
  private final Disposable subscription;
  private final Duration maxBatchDuration;
  private final int maxBatchSize;
  private final TelemetryHttpClient<S, R> client;
  private final Scheduler scheduler;
  private final int maxPendingBatches;
  private final int maxInflightSubmissions;
  private final Function<Collection<T>, S> createRequestFn;

  /**
   * Assigns batch ids and counts recorded, dropped, successful and failed batches; it is updated
   * from the pipeline's threads while stats() reads snapshots.
   */
  private final BufferingAsyncTelemetryHttpClientStatsCollector statsCollector =
      new BufferingAsyncTelemetryHttpClientStatsCollector();

  public void updateCredentials(String username, String password) {
    client.updateCredentials(username,password);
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
  private BufferingAsyncTelemetryHttpClient(
      Builder<T, S, R> builder
  ) {
    this.client = builder.client;
    this.scheduler = builder.scheduler;
    this.maxBatchDuration = builder.maxBatchDuration;
    this.maxBatchSize = builder.maxBatchSize;
    this.maxPendingBatches = builder.maxPendingBatches;
    this.maxInflightSubmissions = builder.maxInflightSubmissions;
    this.createRequestFn = builder.createRequestFn;

    // Serialized so submit may be called from several threads at once without breaking the
    // subject's one-caller-at-a-time rule.
    this.incomingSubject = PublishSubject.<T>create().toSerialized();

    logger.debug("Creating {} with args: maxBatchDurationMs[{}], maxBatchSize[{}], maxPendingBatches[{}],"
                 + "maxInflightSubmissions[{}]",
        BufferingAsyncTelemetryHttpClient.class.getSimpleName(),
        this.maxBatchDuration.toMillis(),
        maxBatchSize,
        maxPendingBatches,
        maxInflightSubmissions
    );
    // Buffers size elements from the incoming subject
    Flowable<BufferingAsyncTelemetryHttpClientBatch<T>> batches =
        incomingSubject
            .buffer(maxBatchDuration.toMillis(), TimeUnit.MILLISECONDS, scheduler, maxBatchSize)

            // Will help avoid adding empty batches
            .filter(batch -> batch.size() > 0)

            // Wraps each buffered observables.
            .map(items -> {
              // Reached only for non-empty lists: a list closes after maxBatchSize items or at the
              // next maxBatchDuration tick, so with the defaults a burst of 2500 items yields
              // batches of 1000, 1000 and then 500. The id is taken here, before backpressure, so
              // dropped batches also consume ids.
              long batchId = statsCollector.recordBatch(items.size());
              return new BufferingAsyncTelemetryHttpClientBatch<>(batchId, items);
            })
            .toFlowable(BackpressureStrategy.MISSING)
            .onBackpressureBuffer(
                maxPendingBatches,
                () -> {
                    // The Observable has no backpressure of its own, so this bounded buffer is
                    // where batches wait. With DROP_OLDEST and the default 10, an 11th waiting
                    // batch evicts the oldest waiting one, and this callback counts it.
                    statsCollector.recordDroppedBatch();
                    logger.debug("Dropping batch due to backpressure.");
                },
                BackpressureOverflowStrategy.DROP_OLDEST
            );

    // Transform batches into a single stream of events.
    // flatMapSingle only considers maxInflightSubmissions at a time.
    // This results in some concurrency - but not too much.
    statusFlowable = batches
        .flatMapSingle(batch -> {
          // flatMapSingle pulls at most maxInflightSubmissions batches at a time (default 1, so
          // sends are sequential). The timer starts before request creation, so durations include
          // createRequestFn and any retries inside client.submit.
          Instant sendStart = Instant.now();
          long batchId = batch.getBatchId();
          List<T> items = batch.getItems();

          S request = this.createRequestFn.apply(items);

          return client.submit(request)

          .map(response -> {
            // Success result carries the response and a null error.
            statsCollector.recordSuccessfulBatch(items.size(), sendStart);
            return new BufferingAsyncTelemetryHttpClientBatchResult<T, R>(
              batch,
              Duration.between(sendStart, Instant.now()),
              response,
              null
            );
          })

          .onErrorResumeNext(error -> {
            // Reached after the client's own retries are exhausted. Converting the error to a
            // result with a null response keeps the shared stream alive, so later batches still
            // flow.
            statsCollector.recordFailedBatch(items.size(), sendStart);
            logger.debug(String.format("Failed to submit batch %s", batchId), error);
            return Single.just(new BufferingAsyncTelemetryHttpClientBatchResult<T, R>(
              batch,
              Duration.between(sendStart, Instant.now()),
              null,
              error
            ));
          });
        }, false, this.maxInflightSubmissions)
        .share();

    // Subscribe ASAP so that the flowable will immediately start.
    // We will cancel this in the close method.
    subscription = statusFlowable.subscribe();
  }

  public static <T, S extends MessageLite, R> Builder<T, S, R> newBuilder() {
    return new Builder<>();
  }

  /**
   * Each item is pushed on its own, and batching is left entirely to the buffer. After close the
   * subject is completed, so further items are ignored.
   */
  public void submit(Collection<T> items) {
    items.forEach(incomingSubject::onNext);
  }

  public Observable<BufferingAsyncTelemetryHttpClientBatchResult<T, R>> getBatchResults() {
    return statusFlowable.toObservable();
  }

  /**
   * Returns a snapshot of the stats for this object.
   */
  public BufferingAsyncTelemetryHttpClientStats stats() {
    return statsCollector.snapshot();
  }

  @Override
  public void close() throws IOException {
    // Completing the input first ends the item stream. Disposing then cancels the internal
    // subscription, and the wrapped client is closed last.
    incomingSubject.onComplete();
    subscription.dispose();
    client.close();
  }

  /**
   * Builder for {@link BufferingAsyncTelemetryHttpClient}.
   */
  public static final class Builder<T, S extends MessageLite, R> {

    /**
     * Defaults apply unless a setter overrides them; client and createRequestFn have none and are
     * enforced in build.
     */
    private Scheduler scheduler = DEFAULT_SCHEDULER;
    private Duration maxBatchDuration = DEFAULT_MAX_BATCH_DURATION;
    private int maxBatchSize = DEFAULT_MAX_BATCH_SIZE;
    private TelemetryHttpClient<S, R> client;
    private int maxPendingBatches = DEFAULT_MAX_PENDING_BATCHES;
    private int maxInflightSubmissions = DEFAULT_MAX_INFLIGHT_SUBMISSIONS;
    private Function<Collection<T>, S> createRequestFn;

    private Builder() {

    }

    public Builder<T, S, R> setMaxBatchDuration(Duration maxBatchDuration) {
      // toMillis truncates, so a positive Duration under one millisecond (for example 500
      // microseconds) is rejected.
      Preconditions.checkArgument(maxBatchDuration.toMillis() > 0);
      this.maxBatchDuration = maxBatchDuration;
      return this;
    }

    public Builder<T, S, R> setMaxBatchSize(int maxBatchSize) {
      Preconditions.checkArgument(maxBatchSize > 0);
      this.maxBatchSize = maxBatchSize;
      return this;
    }

    public Builder<T, S, R> setClient(TelemetryHttpClient<S, R> client) {
      Preconditions.checkNotNull(client);
      this.client = client;
      return this;
    }

    public Builder<T, S, R> setScheduler(Scheduler scheduler) {
      Preconditions.checkNotNull(scheduler);
      this.scheduler = scheduler;
      return this;
    }

    public Builder<T, S, R> setMaxPendingBatches(int maxPendingBatches) {
      Preconditions.checkArgument(maxPendingBatches > 0);
      this.maxPendingBatches = maxPendingBatches;
      return this;
    }

    public Builder<T, S, R> setMaxInflightSubmissions(int maxInflightSubmissions) {
      Preconditions.checkArgument(maxInflightSubmissions > 0);
      this.maxInflightSubmissions = maxInflightSubmissions;
      return this;
    }

    public Builder<T, S, R> setCreateRequestFn(Function<Collection<T>, S> createRequestFn) {
      // Not null-checked here; build rejects a missing function.
      this.createRequestFn = createRequestFn;
      return this;
    }

    public BufferingAsyncTelemetryHttpClient<T, S, R> build() {
      // Fails with IllegalStateException when either required dependency was never set.
      Preconditions.checkState(client != null, "Must specify a client when building %s",
          BufferingAsyncTelemetryHttpClient.class);

      Preconditions.checkState(createRequestFn != null, "Must specify a createRequestFn when building %s",
          BufferingAsyncTelemetryHttpClient.class);

      return new BufferingAsyncTelemetryHttpClient<>(this);
    }
  }
}
