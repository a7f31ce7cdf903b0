/*
 * Runs a JDK HttpServer on the loopback address, at a port the system picks, and records every
 * request it answers. The handler runs on the server's thread. It undoes zstd compression when
 * Content-Encoding asks for it and queues the path, headers and body for tests to take. It then
 * replies with the current status and a "got N bytes" text, where N is the decompressed length.
 * Tests set the volatile status from their own thread and call baseUrl to find the port. main runs
 * the plain and the buffering client against the receiver.
 */
package io.confluent.telemetry.client;

import com.github.luben.zstd.ZstdInputStream;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import io.confluent.shaded.io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A small HTTP receiver on 127.0.0.1 (a free port) that keeps each request with its body
 * decompressed, and answers with the status that is set. Its main is the README example.
 */
public class TelemetryReceiver implements AutoCloseable {

  /** A request as it arrived. */
  public static class Received {
    public final String path;
    public final Headers headers;
    public final byte[] body;

    Received(String path, Headers headers, byte[] body) {
      this.path = path;
      this.headers = headers;
      this.body = body;
    }
  }

  public final BlockingQueue<Received> received = new LinkedBlockingQueue<>();
  public volatile int status = 200;
  private final HttpServer server;

  public TelemetryReceiver() throws IOException {
    // Port 0 makes the system choose a free port, which baseUrl reads back. A backlog of 0 selects
    // the system default.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      InputStream in = exchange.getRequestBody();
      if ("zstd".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
        in = new ZstdInputStream(in);
      }
      // The body is read fully before it is queued or answered, so both the queued body and the
      // reported length are the decompressed bytes.
      byte[] body = in.readAllBytes();
      received.add(new Received(exchange.getRequestURI().getPath(),
          exchange.getRequestHeaders(), body));
      byte[] reply = ("got " + body.length + " bytes").getBytes(StandardCharsets.UTF_8);
      // The reply length is known in advance, so it goes in the headers. The status is read only
      // at reply time, so a change made by a test applies from the next request on.
      exchange.sendResponseHeaders(status, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
  }

  public URI baseUrl() {
    return URI.create("http://127.0.0.1:" + server.getAddress().getPort());
  }

  @Override
  public void close() {
    // Stops at once, without waiting for exchanges still in progress.
    server.stop(0);
  }

  /**
   * Sends one message with the client, then two items batched into another message with
   * credentials, and prints what the receiver got.
   */
  public static void main(String[] args) throws Exception {
    try (TelemetryReceiver receiver = new TelemetryReceiver()) {
      TelemetryHttpClient<Struct, String> client = new TelemetryHttpClient.Builder<String>()
          .setBaseUrl(receiver.baseUrl())
          .setResponseDeserializer(body -> StandardCharsets.UTF_8.decode(body).toString())
          .build();
      System.out.println("response: " + client.submit(metric("cpu", 0.25)).blockingGet().getBody());
      print(receiver.received.take());

      client.updateCredentials("alice", "alice-secret");
      try (BufferingAsyncTelemetryHttpClient<Struct, Struct, String> buffering =
          BufferingAsyncTelemetryHttpClient.<Struct, Struct, String>newBuilder()
              .setClient(client)
              .setScheduler(Schedulers.computation())
              .setMaxBatchDuration(Duration.ofMillis(200))
              .setCreateRequestFn(items -> {
                // Merges all items into one Struct. Distinct field names, as in the two metrics
                // here, all survive; a name seen twice keeps the later value.
                Struct.Builder request = Struct.newBuilder();
                items.forEach(request::mergeFrom);
                return request.build();
              })
              .build()) {
        // Taken before submit, so it waits for the first batch result, which belongs to these two
        // items.
        Future<BufferingAsyncTelemetryHttpClientBatchResult<Struct, String>> result =
            buffering.getBatchResults().firstOrError().toFuture();
        buffering.submit(List.of(metric("disk", 0.5), metric("memory", 0.75)));
        print(receiver.received.take());
        System.out.printf("batch %d: response %s%nstats: %s%n",
            result.get().getBatch().getBatchId(), result.get().getResponse().getBody(),
            buffering.stats());
      }
    }
  }

  /**
   * A Struct with one field mapping the name to a number value.
   */
  private static Struct metric(String name, double value) {
    return Struct.newBuilder().putFields(name, Value.newBuilder().setNumberValue(value).build())
        .build();
  }

  private static void print(Received request) throws IOException {
    // A header is decoded back to "user:password" by dropping the "Basic " prefix. A request
    // without the header prints "no credentials" instead.
    String auth = request.headers.getFirst("Authorization");
    System.out.printf("received POST %s, Content-Encoding %s, %s%n%s", request.path,
        request.headers.getFirst("Content-Encoding"),
        auth == null ? "no credentials" : "credentials " + new String(
            Base64.getDecoder().decode(auth.substring("Basic ".length())), StandardCharsets.UTF_8),
        Struct.parseFrom(request.body));
  }
}
