/*
 * Serializes and compresses a protobuf message, POSTs it to one fixed URL through an Rx-wrapped
 * async HTTP client, and reports the outcome as a Single, retrying failed attempts after a fixed
 * delay. Credentials and proxy settings live in atomic references, so the update methods can swap
 * them at any time and every submit reads the latest values through setDynamicCredentials. The
 * Builder gathers settings and requires only a response deserializer. The constructor either takes
 * an injected client or configures a new one with timeouts, an optional connection cap and an
 * optional rate-limit filter, and close releases it.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import io.confluent.shaded.com.google.common.annotations.VisibleForTesting;
import io.confluent.shaded.com.google.common.base.Preconditions;
import io.confluent.shaded.com.google.common.base.Strings;
import io.confluent.shaded.com.google.protobuf.MessageLite;
import io.confluent.shaded.io.netty.handler.codec.http.HttpHeaderNames;
import io.confluent.shaded.io.netty.handler.codec.http.HttpStatusClass;
import io.confluent.shaded.io.reactivex.Flowable;
import io.confluent.shaded.io.reactivex.Single;
import io.confluent.shaded.io.reactivex.disposables.Disposable;
import io.confluent.shaded.io.reactivex.subjects.SingleSubject;
import io.confluent.shaded.org.asynchttpclient.DefaultAsyncHttpClientConfig;
import io.confluent.shaded.org.asynchttpclient.Dsl;
import io.confluent.shaded.org.asynchttpclient.Request;
import io.confluent.shaded.org.asynchttpclient.RequestBuilder;
import io.confluent.shaded.org.asynchttpclient.extras.guava.RateLimitedThrottleRequestFilter;
import io.confluent.shaded.org.asynchttpclient.proxy.ProxyServer;
import io.confluent.shaded.org.asynchttpclient.util.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("checkstyle:JavadocMethod")
public class TelemetryHttpClient<T extends MessageLite, S> implements AutoCloseable {

  public static final String V1_METRICS_ENDPOINT = "/v1/metrics";
  private static final Logger logger = LoggerFactory.getLogger(TelemetryHttpClient.class);
  private static final String CONTENT_TYPE_X_PROTOBUF = "application/x-protobuf";
  private static final String OPENCENSUS_PROTO = "opencensus.proto.agent.metrics.v1";
  /**
   * Not final so setContentType can replace it; the default joins the protobuf media type with a
   * messageType parameter.
   */
  private String contentType =
      CONTENT_TYPE_X_PROTOBUF + ";messageType=" + OPENCENSUS_PROTO;

  private final CloseableRxHttpClient httpClient;
  /**
   * A null value means requests carry no basic-auth realm; the atomic reference lets an update
   * from another thread take effect on the next submit.
   */
  private final AtomicReference<Credentials> credentialsRef;
  private final AtomicReference<URI> proxyUrlRef;
  private final AtomicReference<Credentials> proxyCredentialsRef;
  private final String requestUrl;
  private final int maxAttempts;
  /**
   * Counted in seconds, since it is passed to delay with TimeUnit.SECONDS.
   */
  private final int retryDelay;
  private final Compressor compressor;
  private final Function<ByteBuffer, S> responseDeserializer;

  // Helper class to hold both values as part of a single immutable Object.
  static class Credentials {

    private final String username;
    private final String password;

    /**
     * Both values are required here, so a Credentials object always holds a full pair; clearing is
     * done by storing a null reference instead.
     */
    Credentials(String username, String password) {
      this.username = Objects.requireNonNull(username, "username must not be null");
      this.password = Objects.requireNonNull(password, "password must not be null");
    }

    String getUsername() {
      return username;
    }

    String getPassword() {
      return password;
    }
  }

  private TelemetryHttpClient(Builder<S> builder) {
    this.requestUrl = builder.baseUrl + builder.endpoint;
    this.credentialsRef = new AtomicReference<>(builder.credentials);
    this.maxAttempts = builder.maxAttempts;
    this.retryDelay = builder.retryDelay;
    // One compressor is created here and reused for every submit.
    this.compressor = builder.compression.createCompressor();
    this.responseDeserializer = builder.responseDeserializer;
    this.proxyUrlRef = new AtomicReference<>(builder.proxyUrl);
    this.proxyCredentialsRef = new AtomicReference<>(builder.proxyCredentials);

    // Returning early means the timeout, connection and rate-limit settings below are not applied
    // to an injected client.
    if (builder.httpClient != null) {
      // for testing
      this.httpClient = builder.httpClient;
      return;
    }

    // Timeouts are in milliseconds (defaults 30000 and 5000). With library retries off, each
    // attempt counted by maxAttempts is a single HTTP request.
    DefaultAsyncHttpClientConfig.Builder config = Dsl.config()
        .setRequestTimeout(builder.requestTimeout)
        .setConnectTimeout(builder.connectTimeout)
        // We have our own retry logic.
        .setMaxRequestRetry(0);

    // The default of -1 leaves the connection count uncapped; zero is also skipped.
    if (builder.maxConnections > 0) {
      config.setMaxConnections(builder.maxConnections);
    }

    if (builder.rateLimitPerSecond > 0) {
      // With the default maxConnections of -1, setting only a positive rate limit throws here; a
      // maxConnections of 0 passes this check but is not applied above.
      if (builder.maxConnections < 0) {
        throw new TelemetryClientException("Failed to create RateLimitedThrottleRequestFilter. "
            + "MaxConnections needs to be set to non-negative value before "
            + "adding the RateLimitedThrottleRequestFilter.");
      }
      config.addRequestFilter(
          new RateLimitedThrottleRequestFilter(builder.maxConnections, builder.rateLimitPerSecond));
    }
    this.httpClient = new CloseableRxHttpClient(Dsl.asyncHttpClient(config));
  }

  @Override
  public void close() throws IOException {
    httpClient.close();
  }

  public void updateCredentials(String username, String password) throws RuntimeException {
    // Both empty clears, both present replaces, and a half-filled pair throws without changing the
    // stored value, e.g. ("user", "") throws.
    if (Strings.isNullOrEmpty(username) && Strings.isNullOrEmpty(password)) {
      credentialsRef.set(null);
    } else if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
      credentialsRef.set(new Credentials(username, password));
    } else {
      throw new RuntimeException("Both username and password are mandatory config parameters.");
    }
  }

  public void updateProxyUrl(URI proxyUrl) {
    proxyUrlRef.set(proxyUrl);
  }

  public void updateProxyCredentials(String username, String password) throws RuntimeException {
    if (Strings.isNullOrEmpty(username) && Strings.isNullOrEmpty(password)) {
      proxyCredentialsRef.set(null);
    } else if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
      proxyCredentialsRef.set(new Credentials(username, password));
    } else {
      throw new RuntimeException("Both Proxy username and password are mandatory config parameters.");
    }
  }

  public URI getProxyUri() {
    if (proxyUrlRef.get() == null) {
      return null;
    }
    return proxyUrlRef.get();
  }

  public String getProxyUsername() {
    if (proxyCredentialsRef.get() == null) {
      return null;
    }
    return proxyCredentialsRef.get().username;
  }

  public String getProxyPassword() {
    if (proxyCredentialsRef.get() == null) {
      return null;
    }
    return proxyCredentialsRef.get().password;
  }

  private byte[] serializeAndCompress(MessageLite message) throws IOException {
    // The uncompressed size is only the initial capacity; the stream grows if the output is
    // larger.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(message.getSerializedSize());
    // baos is read only after the try block has closed the compressing stream, so whatever that
    // stream writes when it closes ends up in the returned bytes.
    try (OutputStream encodingOutputStream = compressor.compress(baos)) {
      message.writeTo(encodingOutputStream);
    }
    return baos.toByteArray();
  }

  @VisibleForTesting
  void setContentType(String ct) {
    contentType = ct;
  }

  /**
   * Submit the supplied protobuf message to the appropriate endpoint. This call is nonblocking and
   * will return immediately. The returned {@link Single} completes once a response is received
   * (or the request fails after all attempts).
   *
   * @param payload the protobuf message to submit
   */
  public Single<TelemetryHttpResponse<S>> submit(T payload) {
    // Every outcome, including a local serialization failure, reaches the caller through this
    // subject.
    final SingleSubject<TelemetryHttpResponse<S>> subject = SingleSubject.create();

    byte[] messageBytes;
    try {
      messageBytes = serializeAndCompress(payload);
    } catch (IOException e) {
      // A serialization failure ends the call at once, with no HTTP request and no retry.
      subject.onError(new TelemetryClientException("Failed to serialize protobuf message", e));
      return subject;
    }

    RequestBuilder requestBuilder = new RequestBuilder(HttpConstants.Methods.POST)
        .setUrl(requestUrl)
        .setHeader(HttpHeaderNames.CONTENT_ENCODING, compressor.getHttpHeaderValue())
        .setHeader(HttpHeaderNames.CONTENT_TYPE, contentType)
        .setHeader(HttpHeaderNames.ACCEPT, CONTENT_TYPE_X_PROTOBUF)
        .setBody(messageBytes);

    requestBuilder = setDynamicCredentials(requestBuilder);

    Request request = requestBuilder.build();

    // Subscribing here starts the request immediately, not when the caller subscribes; the
    // Disposable is kept so the caller can cancel it.
    Disposable disposable = httpClient.prepare(request)
        .doOnSubscribe(it -> logger.debug("Submitting payload to {}", requestUrl))
        .map(response -> {
          // Any non-2xx status becomes an exception inside map, so it flows into retryWhen just
          // like a transport error, e.g. a 503 is retried.
          if (HttpStatusClass.valueOf(response.getStatusCode()) != HttpStatusClass.SUCCESS) {
            throw new TelemetryClientException(String.format(
                "%d %s: %s", response.getStatusCode(), response.getStatusText(), response.toString()
            ));
          }

          // An exception thrown by the deserializer is also retried, since it is raised inside the
          // same map.
          return new TelemetryHttpResponse<>(
              response, responseDeserializer.apply(response.getResponseBodyAsByteBuffer())
          );
        })
        .retryWhen(exceptions -> exceptions.zipWith(
            // Will only emit ints while maxAttempts hasn't been reached.
            Flowable.range(1, maxAttempts),
            (ex, attempt) -> {
              // Each error is zipped with the next attempt number. With maxAttempts 3, errors 1
              // and 2 log a warning and resubscribe after the delay, and error 3 throws, giving
              // three requests in total. With maxAttempts 1, the first error throws at once.
              if (attempt >= maxAttempts) {
                throw new TelemetryClientException(String.format(
                    "Failed to submit metrics after %d attempt(s). Last error: %s",
                    maxAttempts,
                    ex.getMessage()
                ), ex);
              }
              logger.warn(
                  "Error submitting metrics "
                      + "(attempt {} of {}, will retry in {} second(s)...): {}",
                  attempt,
                  maxAttempts,
                  retryDelay,
                  ex.getMessage()
              );
              // The returned value only signals a retry; its content is ignored, and the delay
              // below holds off the resubscription. With the defaults, two waits of 5 seconds each
              // come between the three attempts.
              return ex;
            })
            .delay(retryDelay, TimeUnit.SECONDS)
        )
        .subscribe(
            response -> {
              logger.debug("Successfully submitted metrics to {}", request.getUrl());
              subject.onSuccess(response);
            },
            exception -> {
              String msg = String.format(
                  "Failed to submit metrics to %s: %s",
                  requestUrl,
                  exception.getMessage()
              );
              logger.error(msg);
              // Errors that are not already TelemetryClientException are wrapped, so the subject
              // fails only with that type, including the final error built in the retry handler.
              subject.onError(
                  exception instanceof TelemetryClientException
                      ? exception
                      : new TelemetryClientException(msg, exception)
              );
            });

    // Disposing the returned Single cancels the in-flight request and any pending retry delay.
    return subject.doOnDispose(() -> disposable.dispose());
  }

  // Set the latest dynamic credentials (which may have been updated via `this.updateCredentials`).
  @VisibleForTesting
  RequestBuilder setDynamicCredentials(RequestBuilder requestBuilder) {
    // Each reference is read once per request, so an update made mid-request applies from the next
    // submit.
    Credentials credentials = credentialsRef.get();
    if (credentials != null) {
      requestBuilder.setRealm(
          Dsl.basicAuthRealm(credentials.getUsername(), credentials.getPassword())
              // Send the auth preemptively to avoid an extra round trip.
              .setUsePreemptiveAuth(true)
      );
    }
    URI proxyUrl = proxyUrlRef.get();
    if (proxyUrl != null) {
      // Only the proxy URI's host and port are used. A URI without an explicit port yields -1 from
      // getPort.
      ProxyServer.Builder proxyServer = Dsl.proxyServer(proxyUrl.getHost(), proxyUrl.getPort());
      Credentials proxyCredentials = proxyCredentialsRef.get();
      if (proxyCredentials != null) {
        proxyServer.setRealm(
            Dsl.basicAuthRealm(proxyCredentials.getUsername(), proxyCredentials.getPassword())
                // Send the auth preemptively to avoid an extra round trip.
                .setUsePreemptiveAuth(true)
        );
      }
      requestBuilder.setProxyServer(proxyServer);
    }
    return requestBuilder;
  }

  public static class Builder<S> {

    private static final URI DEFAULT_BASE_URL = URI.create("https://collector.telemetry.confluent"
                                                           + ".cloud");
    /**
     * Both timeouts are stored in milliseconds: 30000 for requests and 5000 for connecting.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(30);
    private static final int DEFAULT_CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);
    private static final int DEFAULT_MAX_ATTEMPTS = 3;
    /**
     * -1 is a sentinel for no connection cap, and the constructor then skips setMaxConnections.
     */
    private static final int DEFAULT_MAX_CONNECTIONS = -1;
    private static final int DEFAULT_RETRY_DELAY = 5; // seconds
    private static final double DEFAULT_RATE_LIMIT_PER_SECOND = -1;
    private static final CompressionAlgorithm DEFAULT_COMPRESSION = CompressionAlgorithm.ZSTD;

    private URI baseUrl = DEFAULT_BASE_URL;
    private String endpoint = V1_METRICS_ENDPOINT;
    private Credentials credentials;
    private URI proxyUrl;
    private Credentials proxyCredentials;
    private Function<ByteBuffer, S> responseDeserializer;
    private CloseableRxHttpClient httpClient;
    private int requestTimeout = DEFAULT_REQUEST_TIMEOUT;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int maxAttempts = DEFAULT_MAX_ATTEMPTS;
    private int maxConnections = DEFAULT_MAX_CONNECTIONS;
    private int retryDelay = DEFAULT_RETRY_DELAY;
    // Maximum requests per second; no rate limit filter is added unless positive.
    private double rateLimitPerSecond = DEFAULT_RATE_LIMIT_PER_SECOND;
    private CompressionAlgorithm compression = DEFAULT_COMPRESSION;

    /**
     * An injected client bypasses all of the HTTP configuration done in the constructor.
     */
    @VisibleForTesting
    Builder<S> setHttpClient(CloseableRxHttpClient httpClient) {
      this.httpClient = httpClient;
      return this;
    }

    public Builder<S> setResponseDeserializer(Function<ByteBuffer, S> responseDeserializer) {
      Preconditions.checkNotNull(responseDeserializer, "deserializer must not be null");
      this.responseDeserializer = responseDeserializer;
      return this;
    }

    public Builder<S> setBaseUrl(URI baseUrl) {
      this.baseUrl = Objects.requireNonNull(baseUrl, "baseUrl must not be null");
      return this;
    }

    /**
     * Rejects nulls but accepts empty strings, unlike updateCredentials, which treats an empty
     * pair as clearing.
     */
    public Builder<S> setCredentials(String username, String password) {
      this.credentials = new Credentials(username, password);
      return this;
    }

    public Builder<S> setProxyUrl(URI proxyUrl) {
      this.proxyUrl = Objects.requireNonNull(proxyUrl, "proxyUrl must not be null");
      return this;
    }

    public Builder<S> setProxyCredentials(String username, String password) {
      this.proxyCredentials = new Credentials(username, password);
      return this;
    }

    /**
     * Not validated; the value counts the total number of HTTP requests, the first one included,
     * not only the retries.
     */
    public Builder<S> setMaxAttempts(int maxAttempts) {
      this.maxAttempts = maxAttempts;
      return this;
    }

    public Builder<S> setMaxConnections(int maxConnections) {
      this.maxConnections = maxConnections;
      return this;
    }

    public Builder<S> setRateLimitPerSecond(double rateLimitPerSecond) {
      this.rateLimitPerSecond = rateLimitPerSecond;
      return this;
    }

    public Builder<S> setRetryDelay(int retryDelay) {
      this.retryDelay = retryDelay;
      return this;
    }

    /**
     * Milliseconds, handed straight to the async client config's request timeout.
     */
    public Builder<S> setRequestTimeout(int requestTimeout) {
      this.requestTimeout = requestTimeout;
      return this;
    }

    public Builder<S> setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
      return this;
    }

    public Builder<S> setCompression(CompressionAlgorithm compression) {
      this.compression = compression;
      return this;
    }

    /** Set the endpoint path relative to the base URL. Defaults to /v1/metrics. */
    public Builder<S> setEndpoint(String endpoint) {
      Preconditions.checkNotNull(endpoint);
      this.endpoint = endpoint;
      return this;
    }

    /**
     * Only the deserializer is checked, because every other setting has a default or is optional;
     * the request type T is fixed here at build time.
     */
    public <T extends MessageLite> TelemetryHttpClient<T, S> build() {
      Preconditions.checkState(responseDeserializer != null, "Must specify a deserializer when "
                                                             + "building %s", TelemetryHttpClient
          .class);
      return new TelemetryHttpClient<>(this);
    }
  }
}
