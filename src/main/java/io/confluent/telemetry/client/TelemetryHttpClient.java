/*
 * Serializes a protobuf message, compresses it and POSTs it to the configured URL, returning a
 * Single that yields the deserialized response or a TelemetryClientException. Non-2xx statuses
 * count as errors and are retried with a fixed delay until maxAttempts requests have been made.
 * Basic-auth, proxy URL and proxy credentials live in atomic references read on every submit, so
 * updates between calls apply to the next request without rebuilding. The builder either injects
 * an HTTP client or builds an async HTTP client with timeouts, no library-level retries, and an
 * optional connection cap and rate limit.
 */
package io.confluent.telemetry.client;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.protobuf.MessageLite;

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

/**
 * An HTTP client for submitting Protobuf {@link MessageLite} messages over POST.
 *
 * @param <S> the type of responses from the HTTP endpoint
 */
public class TelemetryHttpClient<T extends MessageLite, S> implements AutoCloseable {

  /**
   * Default endpoint; it is appended to the base URL by plain string concatenation with no
   * separator added.
   */
  public static final String V1_METRICS_ENDPOINT = "/v1/metrics";

  private static final Logger logger = LoggerFactory.getLogger(TelemetryHttpClient.class);
  private static final String CONTENT_TYPE_X_PROTOBUF = "application/x-protobuf";
  private static final String OPENCENSUS_PROTO =
          "opencensus.proto.agent.metrics.v1";
  /**
   * Protobuf media type with a messageType parameter naming the OpenCensus metrics proto. It is
   * mutable only through setContentType.
   */
  private String contentType =
      CONTENT_TYPE_X_PROTOBUF + ";messageType=" + OPENCENSUS_PROTO;

  /**
   * Immutable username/password pair; both must be non-null, so a null passed to the builder's
   * credential setters fails immediately with NullPointerException.
   */
  static class Credentials {
    private final String username;
    private final String password;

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

  private final CloseableRxHttpClient httpClient;
  /**
   * A null value means requests carry no basic auth.
   */
  private final AtomicReference<Credentials> credentialsRef;
  private final AtomicReference<URI> proxyUrlRef;
  private final AtomicReference<Credentials> proxyCredentialsRef;
  private final String requestUrl;
  private final int maxAttempts;
  /**
   * Retry delay in seconds, as consumed by delay(..., TimeUnit.SECONDS).
   */
  private final int retryDelay;
  private final Compressor compressor;
  private final Function<ByteBuffer, S> responseDeserializer;

  private TelemetryHttpClient(Builder<S> builder) {
    // Fixed at construction from the base URI's string form plus the endpoint.
    this.requestUrl = builder.baseUrl + builder.endpoint;
    this.credentialsRef = new AtomicReference<>(builder.credentials);
    this.maxAttempts = builder.maxAttempts;
    this.retryDelay = builder.retryDelay;
    // One compressor instance is created here and reused for every submit.
    this.compressor = builder.compression.createCompressor();
    this.responseDeserializer = builder.responseDeserializer;
    this.proxyUrlRef = new AtomicReference<>(builder.proxyUrl);
    this.proxyCredentialsRef = new AtomicReference<>(builder.proxyCredentials);
    // An injected client bypasses all of the configuration below, including timeouts,
    // maxConnections and the rate limit.
    if (builder.httpClient != null) {
      this.httpClient = builder.httpClient;
    } else {
      // Library retries are set to 0 so that the only retries are the ones in submit's retryWhen;
      // otherwise the two would multiply attempts.
      DefaultAsyncHttpClientConfig.Builder config = Dsl.config()
          .setRequestTimeout(builder.requestTimeout)
          .setConnectTimeout(builder.connectTimeout)
          .setMaxRequestRetry(0);
      // The default of -1 leaves the library's own connection limit in place.
      if(builder.maxConnections > 0) {
        config.setMaxConnections(builder.maxConnections);
      }
      // A rate limit applies only when positive (default -1). The throttle filter needs a
      // non-negative maxConnections, so rate 2.0 with the default maxConnections of -1 throws
      // during construction.
      if(builder.rateLimitPerSecond > 0.00) {
        if(builder.maxConnections < 0) {
          throw new TelemetryClientException(
              "Failed to create RateLimitedThrottleRequestFilter. MaxConnections needs to be set"
                  + " to non-negative value before adding the RateLimitedThrottleRequestFilter.");
        }
        config.addRequestFilter(
            new RateLimitedThrottleRequestFilter(builder.maxConnections, builder.rateLimitPerSecond)
        );
      }
      this.httpClient = new CloseableRxHttpClient(Dsl.asyncHttpClient(config));
    }
  }

  @Override
  public void close() throws IOException {
    httpClient.close();
  }

  /**
   * Update the HTTP client's basic auth credentials. Updates are reflected in the next
   * call to {@link TelemetryHttpClient#submit(MessageLite)}. Set both username and password to
   * null to indicate no auth.
   *
   * @param username basic auth username
   * @param password basic auth password
   */
  public void updateCredentials(String username, String password) throws RuntimeException {
    // There are three cases: both empty or null clears auth, both present replaces it, and exactly
    // one present (for example "user" and "") throws and leaves the previous credentials
    // unchanged.
    if(Strings.isNullOrEmpty(username) && Strings.isNullOrEmpty(password)){
      credentialsRef.set(null);
    } else if(!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)){
      credentialsRef.set(new Credentials(username, password));
    } else {
      throw new RuntimeException("Both username and password are mandatory config parameters.");
    }

  }

  public void updateProxyUrl(URI proxyUrl) {
    // Passing null removes the proxy from subsequent requests.
    this.proxyUrlRef.set(proxyUrl);
  }
  public void updateProxyCredentials(String username, String password) throws RuntimeException {
    // Same all-or-nothing rule as updateCredentials; a rejected update keeps the previous proxy
    // credentials.
    if(Strings.isNullOrEmpty(username) && Strings.isNullOrEmpty(password)){
      proxyCredentialsRef.set(null);
    } else if(!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)){
      proxyCredentialsRef.set(new Credentials(username, password));
    } else {
      throw new RuntimeException("Both Proxy username and password are mandatory config parameters.");
    }
  }

  public URI getProxyUri() {
    if(proxyUrlRef.get() == null) {
      return null;
    }
    return proxyUrlRef.get();
  }

  public String getProxyUsername() {
    // Returns null when no proxy credentials are set.
    if(proxyCredentialsRef.get() == null) {
      return null;
    }
    return proxyCredentialsRef.get().username;
  }
  public String getProxyPassword() {
    if(proxyCredentialsRef.get() == null) {
      return null;
    }
    return proxyCredentialsRef.get().password;
  }

  private byte[] serializeAndCompress(MessageLite message) throws IOException {
    // Presized to the uncompressed size as an estimate. The try block closes the compressing
    // stream before toByteArray, so its trailing data is flushed into the buffer first.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(message.getSerializedSize());
    try (OutputStream encodingOutputStream = compressor.compress(baos)) {
      message.writeTo(encodingOutputStream);
    }
    return baos.toByteArray();
  }

  @VisibleForTesting
  void setContentType(String ct) {
    this.contentType = ct;
  }

  /**
   * Submit a {@link MessageLite} to the configured URI.
   *
   * @return the POST response
   */
  public Single<TelemetryHttpResponse<S>> submit(T payload) {

    // This subject is the returned Single. The HTTP request is subscribed eagerly below, so the
    // POST goes out even if the caller never subscribes.
    SingleSubject<TelemetryHttpResponse<S>> subject = SingleSubject.create();

    byte[] messageBytes;

    try {
      // A serialization failure returns an already-failed Single without sending any request or
      // retrying.
      messageBytes = serializeAndCompress(payload);
    } catch (IOException e) {
      subject.onError(
          new TelemetryClientException("Failed to serialize protobuf message", e));
      return subject;
    }

    RequestBuilder requestBuilder = new RequestBuilder(HttpConstants.Methods.POST)
            .setUrl(requestUrl)
            .setHeader(HttpHeaderNames.CONTENT_ENCODING, this.compressor.getHttpHeaderValue())
            .setHeader(HttpHeaderNames.CONTENT_TYPE, this.contentType)
            .setHeader(HttpHeaderNames.ACCEPT, CONTENT_TYPE_X_PROTOBUF)
            .setBody(messageBytes);

    // Credentials and proxy are read now, so each request reflects the latest update calls.
    requestBuilder = setDynamicCredentials(requestBuilder);

    Request request = requestBuilder.build();

    Disposable disposable = httpClient.prepare(request)

            .doOnSubscribe(it -> logger.debug("Submitting payload to {}", requestUrl))

            // HttpClient doesn't handle anything != 2xx, so we should.
            .map(response -> {
              // Any status outside 2xx (for example 503 or 302) throws here and feeds retryWhen,
              // just like a network error. The deserializer runs only on 2xx responses, and an
              // exception from it also triggers a retry.
              if (HttpStatusClass.valueOf(response.getStatusCode()) != HttpStatusClass.SUCCESS) {
                throw new TelemetryClientException(String.format(
                    "%d %s: %s",
                    response.getStatusCode(),
                    response.getStatusText(),
                    response.toString()
                ));
              }
              return new TelemetryHttpResponse<>(response, responseDeserializer.apply(
                  response.getResponseBodyAsByteBuffer()));
            })

            // Retry behavior
            .retryWhen(
                    errorStream -> errorStream
                            .zipWith(Flowable.range(1, this.maxAttempts), (n, i) -> {
                              // zipWith pairs the n-th error with i = n. With maxAttempts 3: error
                              // 1 logs and retries after the delay, error 2 does the same, and
                              // error 3 reaches i = 3 and throws, so three requests are made in
                              // total. With maxAttempts 1 the first error throws immediately.
                              if (i >= this.maxAttempts) {
                                throw new TelemetryClientException(
                                        String.format("Failed to submit metrics after %d attempt(s). Last error: %s", maxAttempts,
                                                n.getMessage()), n);
                              }

                              logger.warn(
                                      "Error submitting metrics (attempt {} of {}, will retry in {} second(s)...): {}",
                                      i, this.maxAttempts, this.retryDelay,
                                      n.getMessage());

                              // The emitted value only signals resubscription once the delay
                              // elapses.
                              return n;
                            })
                            .delay(this.retryDelay, TimeUnit.SECONDS)
            ).subscribe(
              response -> {
                logger.debug("Successfully submitted metrics to {}", request.getUrl());
                subject.onSuccess(response);
              },
              e -> {
                // Errors that are already TelemetryClientException, such as the exhausted-retries
                // error, pass through unchanged; any other error is wrapped with the URL and
                // message.
                String msg = String
                  .format("Failed to submit metrics to %s: %s",
                    requestUrl, e.getMessage()
                  );
                logger.error(msg);
                subject.onError((e instanceof TelemetryClientException)
                  ? e
                  : new TelemetryClientException(msg, e));
              }
    );

    // Disposing the subscription to the returned Single cancels the in-flight request and any
    // pending retry.
    return subject.doOnDispose(() -> disposable.dispose());
  }

  @VisibleForTesting
  RequestBuilder setDynamicCredentials(RequestBuilder requestBuilder) {
    // Preemptive auth sends the Authorization header on the first request instead of waiting for a
    // 401 challenge.
    Credentials credentials = credentialsRef.get();
    if (credentials != null) {
      requestBuilder
          .setRealm(Dsl.basicAuthRealm(credentials.getUsername(), credentials.getPassword())
              .setUsePreemptiveAuth(true));
    }
    URI proxyUrl = proxyUrlRef.get();
    if (proxyUrl != null) {
      // Only the URI's host and port are used; a URI with no explicit port yields -1 from getPort.
      ProxyServer.Builder proxyServer = Dsl.proxyServer(proxyUrl.getHost(),proxyUrl.getPort());
      // Proxy credentials are applied only when a proxy URL is set.
      Credentials proxyCredentials = proxyCredentialsRef.get();
      if(proxyCredentials != null) {
        proxyServer.setRealm(Dsl.basicAuthRealm(proxyCredentials.getUsername(), proxyCredentials.getPassword())
                .setUsePreemptiveAuth(true));
        
      }
      requestBuilder.setProxyServer(proxyServer);
    }

    return requestBuilder;
  }

  /**
   * Builder for {@link TelemetryHttpClient}.
   */
  public static class Builder<S> {
    private static final URI DEFAULT_BASE_URL = URI.create("https://collector.telemetry.confluent.cloud");
    /**
     * Timeouts are in milliseconds: 30000 for the request and 5000 for the connect.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(30);
    private static final int DEFAULT_CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);
    private static final int DEFAULT_MAX_ATTEMPTS = 3;
    /**
     * -1 means no connection limit is configured, which also makes any positive rate limit fail at
     * construction.
     */
    private static final int DEFAULT_MAX_CONNECTIONS = -1;
    /**
     * In seconds.
     */
    private static final int DEFAULT_RETRY_DELAY = 5;
    /**
     * A non-positive value disables the rate limit.
     */
    private static final double DEFAULT_RATE_LIMIT_PER_SECOND = -1.00;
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
    private double rateLimitPerSecond = DEFAULT_RATE_LIMIT_PER_SECOND;
    private CompressionAlgorithm compression = DEFAULT_COMPRESSION;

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

    public Builder<S> setCredentials(String username, String password) {
      // Empty strings are accepted here, unlike updateCredentials, which rejects a lone empty
      // field.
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
     * Max number of attempts to make before returning an error for {@link
     * TelemetryHttpClient#submit(MessageLite)}. Retries are made
     * on any submission error, including non-2xx responses.
     */
    public Builder<S> setMaxAttempts(int maxAttempts) {
      // Not validated. Counts total requests, so 3 means one attempt plus up to two retries.
      this.maxAttempts = maxAttempts;
      return this;
    }
    public Builder<S> setMaxConnections(int maxConnections) {
      // Applied only when greater than 0; must be at least 0 if a rate limit is set.
      this.maxConnections = maxConnections;
      return this;
    }
    public Builder<S> setRateLimitPerSecond(double rateLimitPerSecond) {
      this.rateLimitPerSecond = rateLimitPerSecond;
      return this;
    }

    /**
     * Retry delay between attempts.
     *
     * @see Builder#setMaxAttempts(int)
     */
    public Builder<S> setRetryDelay(int retryDelay) {
      this.retryDelay = retryDelay;
      return this;
    }

    public Builder<S> setRequestTimeout(int requestTimeout) {
      // Milliseconds, and ignored when a client is injected.
      this.requestTimeout = requestTimeout;
      return this;
    }

    public Builder<S> setConnectTimeout(int connectTimeout) {
      // Milliseconds, and ignored when a client is injected.
      this.connectTimeout = connectTimeout;
      return this;
    }

    /**
     * The {@link CompressionAlgorithm} for a request.
     */
    public Builder<S> setCompression(CompressionAlgorithm compression) {
      // A null algorithm fails at construction, where createCompressor is called on it.
      this.compression = compression;
      return this;
    }

    /**
     * The http endpoint to send the request.
     */
    public Builder<S> setEndpoint(String endpoint) {
      Preconditions.checkNotNull(endpoint);
      this.endpoint = endpoint;
      return this;
    }

    public <T extends MessageLite> TelemetryHttpClient<T, S> build() {
      // The deserializer is the only required setting; all other fields have defaults.
      Preconditions.checkState(responseDeserializer != null,
              "Must specify a deserializer when building %s",
              TelemetryHttpClient.class
      );

      return new TelemetryHttpClient<>(this);
    }
  }
}
