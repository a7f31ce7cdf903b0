/*
 * Tests the telemetry HTTP client and its buffering wrapper against a TelemetryReceiver that is
 * created before each test and closed after it. Clients come from builder(), which targets the
 * receiver, sets a zero retry delay so that retries never wait, and decodes reply bodies as UTF-8
 * text. Each test submits protobuf StringValue messages and blocks on the result. It then takes
 * the recorded requests from the receiver's queue to check the path, the headers and the
 * decompressed body. Setting the receiver's status before building a client makes every reply
 * fail.
 */
package io.confluent.telemetry.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.StringValue;

import io.confluent.shaded.io.reactivex.observers.TestObserver;
import io.confluent.shaded.io.reactivex.schedulers.Schedulers;
import io.confluent.telemetry.client.TelemetryReceiver.Received;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TelemetryHttpClientTest {

  private TelemetryReceiver receiver;

  @Before
  public void setUp() throws Exception {
    receiver = new TelemetryReceiver();
  }

  @After
  public void tearDown() {
    receiver.close();
  }

  private TelemetryHttpClient.Builder<String> builder() {
    return new TelemetryHttpClient.Builder<String>()
        .setBaseUrl(receiver.baseUrl())
        .setRetryDelay(0)
        .setResponseDeserializer(body -> StandardCharsets.UTF_8.decode(body).toString());
  }

  /**
   * Builds the HTTP Basic Authorization value expected on the wire: "Basic " followed by the
   * Base64 of the UTF-8 "user:password" text.
   */
  private static String basic(String credentials) {
    return "Basic "
        + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void submitsCompressedMessageWithCredentials() throws Exception {
    try (TelemetryHttpClient<StringValue, String> client =
        builder().setEndpoint("/v1/test").setCredentials("alice", "secret").build()) {
      TelemetryHttpResponse<String> response = client.submit(StringValue.of("first")).blockingGet();

      assertEquals(200, response.getStatusCode());
      // The receiver replies with the decompressed body length. StringValue "first" serializes to
      // one tag byte, one length byte and five characters, 7 bytes in all.
      assertEquals("got 7 bytes", response.getBody());
      // take blocks until the receiver's handler has queued the request, so no sleep or polling is
      // needed.
      Received received = receiver.received.take();
      assertEquals("/v1/test", received.path);
      assertEquals("zstd", received.headers.getFirst("Content-Encoding"));
      assertEquals(basic("alice:secret"), received.headers.getFirst("Authorization"));
      assertEquals(StringValue.of("first"), StringValue.parseFrom(received.body));
    }
  }

  @Test
  public void credentialUpdatesWithOneHalfEmptyAreRefused() throws Exception {
    try (TelemetryHttpClient<StringValue, String> client = builder().build()) {
      client.updateCredentials("bob", "pw");
      client.updateProxyCredentials("proxy", "proxy-pw");
      // In each pair exactly one half is empty or null (a blank password, then a null user). Both
      // update calls must throw and leave the earlier pair in use, which the header check after
      // the loop confirms.
      for (String[] half : new String[][] {{"carol", ""}, {null, "pw2"}}) {
        try {
          client.updateCredentials(half[0], half[1]);
          fail("half-empty credentials accepted");
        } catch (RuntimeException expected) {
          // the previous credentials stay
        }
        try {
          client.updateProxyCredentials(half[0], half[1]);
          fail("half-empty proxy credentials accepted");
        } catch (RuntimeException expected) {
          assertEquals("proxy", client.getProxyUsername());
        }
      }
      client.submit(StringValue.of("second")).blockingGet();
      assertEquals(basic("bob:pw"), receiver.received.take().headers.getFirst("Authorization"));

      // Both halves empty (one empty string, one null) is accepted and clears the credentials, so
      // the next request carries no Authorization header at all.
      client.updateCredentials("", null);
      client.submit(StringValue.of("third")).blockingGet();
      assertNull(receiver.received.take().headers.getFirst("Authorization"));
    }
  }

  @Test
  public void serverErrorIsRetriedThenGivenUp() throws Exception {
    // Every reply is now 503. With two attempts the client sends twice, then fails with a message
    // naming the attempt count.
    receiver.status = 503;
    try (TelemetryHttpClient<StringValue, String> client = builder().setMaxAttempts(2).build()) {
      client.submit(StringValue.of("x")).blockingGet();
      fail("a 503 was taken as success");
    } catch (TelemetryClientException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("after 2 attempt(s)"));
    }
    // size counts the queued requests without taking them: one per attempt, 2 here.
    assertEquals(2, receiver.received.size());
  }

  @Test
  public void rateLimitNeedsMaxConnections() throws Exception {
    try {
      // A rate limit without a connection cap is refused when the client is built; with a cap of 2
      // it builds and sends normally.
      builder().setRateLimitPerSecond(10).build();
      fail("rate limit without max connections accepted");
    } catch (TelemetryClientException expected) {
      // refused
    }
    try (TelemetryHttpClient<StringValue, String> client =
        builder().setMaxConnections(2).setRateLimitPerSecond(10).build()) {
      assertEquals(200, client.submit(StringValue.of("limited")).blockingGet().getStatusCode());
    }
  }

  /**
   * Batches close at 2 items or after 100 ms. A batch's items are joined with commas into one
   * StringValue, so items a and b become "a,b".
   */
  private BufferingAsyncTelemetryHttpClient<String, StringValue, String> buffering(int attempts) {
    return BufferingAsyncTelemetryHttpClient.<String, StringValue, String>newBuilder()
        .setClient(builder().setMaxAttempts(attempts).build())
        .setScheduler(Schedulers.computation())
        .setMaxBatchSize(2)
        .setMaxBatchDuration(Duration.ofMillis(100))
        .setCreateRequestFn(items -> StringValue.of(String.join(",", items)))
        .build();
  }

  @Test
  public void buffersItemsIntoBatchesAndPublishesResults() throws Exception {
    try (BufferingAsyncTelemetryHttpClient<String, StringValue, String> client = buffering(3)) {
      TestObserver<BufferingAsyncTelemetryHttpClientBatchResult<String, String>> results =
          client.getBatchResults().test();
      // With batches of at most 2, three items give batch "a,b" and a second batch holding only
      // "c".
      client.submit(List.of("a", "b", "c"));

      assertEquals(2, results.awaitCount(2).values().size());
      assertEquals("a,b", StringValue.parseFrom(receiver.received.take().body).getValue());
      assertEquals("c", StringValue.parseFrom(receiver.received.take().body).getValue());
      // The second result should carry batch id 2, its single item and the reply for "c", whose
      // StringValue is 3 bytes (tag, length, one character).
      BufferingAsyncTelemetryHttpClientBatchResult<String, String> second = results.values().get(1);
      assertEquals(2, second.getBatch().getBatchId());
      assertEquals(List.of("c"), second.getBatch().getItems());
      assertEquals("got 3 bytes", second.getResponse().getBody());
      BufferingAsyncTelemetryHttpClientStats stats = client.stats();
      assertEquals(2, stats.getSuccessfulBatches());
      assertEquals(3, stats.getSuccessfulItems());
    }
  }

  @Test
  public void failedBatchIsPublishedWithItsError() throws Exception {
    // With status 500 and a single attempt the batch fails at once. Its result is still published,
    // with a null response and the error, and it is counted as one failed batch of one item.
    receiver.status = 500;
    try (BufferingAsyncTelemetryHttpClient<String, StringValue, String> client = buffering(1)) {
      TestObserver<BufferingAsyncTelemetryHttpClientBatchResult<String, String>> results =
          client.getBatchResults().test();
      client.submit(List.of("lost"));

      BufferingAsyncTelemetryHttpClientBatchResult<String, String> result =
          results.awaitCount(1).values().get(0);
      assertNull(result.getResponse());
      assertTrue(result.getError() instanceof TelemetryClientException);
      assertEquals(1, client.stats().getFailedBatches());
      assertEquals(1, client.stats().getFailedItems());
    }
  }
}
