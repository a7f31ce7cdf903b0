/*
 * Sends one batch through a buffering telemetry client wrapped around an HTTP client pointed at a
 * local receiver. Items are joined into a StringValue, and a batch is flushed after at most 50 ms.
 * The test checks that the body arrives zstd-compressed with the joined items, that the batch
 * result carries status 200, and that the client's stats count one successful batch of two items.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import static org.junit.Assert.assertEquals;

import io.confluent.shaded.com.google.protobuf.StringValue;
import io.confluent.shaded.io.reactivex.observers.TestObserver;
import io.confluent.shaded.io.reactivex.schedulers.Schedulers;
import io.confluent.telemetry.client.TelemetryReceiver;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class ShadedTelemetryHttpClientTest {

  @Test
  public void buffersAndSubmitsCompressedBatches() throws Exception {
    // Both are closed in reverse order, the client before the receiver it posts to.
    try (TelemetryReceiver receiver = new TelemetryReceiver();
        BufferingAsyncTelemetryHttpClient<String, StringValue, String> client =
            BufferingAsyncTelemetryHttpClient.<String, StringValue, String>newBuilder()
                .setClient(new TelemetryHttpClient.Builder<String>()
                    .setBaseUrl(receiver.baseUrl())
                    .setResponseDeserializer(b -> StandardCharsets.UTF_8.decode(b).toString())
                    .build())
                .setScheduler(Schedulers.computation())
                .setMaxBatchDuration(Duration.ofMillis(50))
                .setCreateRequestFn(items -> StringValue.of(String.join(",", items)))
                .build()) {
      TestObserver<BufferingAsyncTelemetryHttpClientBatchResult<String, String>> results =
          client.getBatchResults().test();
      client.submit(List.of("a", "b"));

      // Blocks until the receiver records a request, which happens once the 50 ms batch duration
      // flushes the submitted items.
      TelemetryReceiver.Received received = receiver.received.take();
      assertEquals("zstd", received.headers.getFirst("Content-Encoding"));
      assertEquals("a,b", StringValue.parseFrom(received.body).getValue());
      assertEquals(200, results.awaitCount(1).values().get(0).getResponse().getStatusCode());
      BufferingAsyncTelemetryHttpClientStats stats = client.stats();
      assertEquals(1, stats.getSuccessfulBatches());
      // Items counts submitted items, here "a" and "b", not batches.
      assertEquals(2, stats.getItems());
    }
  }
}
