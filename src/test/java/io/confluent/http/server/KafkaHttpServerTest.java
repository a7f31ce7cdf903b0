/*
 * Tests the HTTP server that KafkaHttpServerProvider supplies, obtained through ServiceLoader with
 * a configuration map and an injector that returns null for every lookup. Each test builds a map
 * with config() and asks provide() for an optional server. It then drives the server's lifecycle:
 * start, wait until started, serve requests through get(), reconfigure, stop and wait until
 * stopped. Other tests check when the provider returns empty or throws, how a failed start leaves
 * the server, and how KafkaHttpServerConfig.scoped merges the two listener prefixes.
 */
package io.confluent.http.server;

import static io.confluent.http.server.GreetingApplicationProvider.GREETING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.confluent.kafka.http.server.KafkaHttpServer;
import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.kafka.http.server.KafkaHttpServerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;

import org.apache.kafka.common.config.ConfigException;
import org.junit.Test;

/** The broker HTTP server through its provider, as the broker loads it, on 127.0.0.1. */
public class KafkaHttpServerTest {

  /**
   * Upper bound for awaitStarted and awaitStopped; the tests assert that the wait returns true, so
   * a server slower than this fails the test instead of hanging it.
   */
  private static final Duration TIMEOUT = Duration.ofSeconds(30);

  /**
   * Both getInstance overloads return null, so the applications under test receive no injected
   * instances.
   */
  private static final KafkaHttpServerInjector NOTHING_INJECTED = new KafkaHttpServerInjector() {
    @Override
    public <T> T getInstance(Class<T> type) {
      return null;
    }

    @Override
    public <T> T getInstance(Class<T> type, String name) {
      return null;
    }
  };

  @Test
  public void servesApplicationsOnItsListenersAndForwardsReconfigurationUntilStopped()
      throws Exception {
    // Port 0 lets the OS pick a free port, and both prefixes may carry the same listener value.
    // The cast reaches getPrimaryPort, reconfigurableConfigs and reconfigure on the
    // implementation.
    KafkaHttpServerImpl server = (KafkaHttpServerImpl) provide(config(
        "confluent.http.server.listeners", "http://127.0.0.1:0",
        "confluent.metadata.server.listeners", "http://127.0.0.1:0",
        GREETING, "hello")).get();
    server.start();
    assertTrue(server.awaitStarted(TIMEOUT));
    assertTrue(server.isRunning());
    // The listener asked for port 0, so getPrimaryPort must report the port that was actually
    // bound.
    String url = "http://127.0.0.1:" + server.getPrimaryPort() + "/test/greeting";
    assertEquals("hello", get(url));

    // Only the GREETING key is reported as reconfigurable, and the new value must reach the
    // running application: the next request returns "hi" without a restart.
    assertEquals(Collections.singleton(GREETING), server.reconfigurableConfigs());
    server.reconfigure(Collections.singletonMap(GREETING, "hi"));
    assertEquals("hi", get(url));

    server.stop();
    assertTrue(server.awaitStopped(TIMEOUT));
    assertTrue(server.isTerminated());
    // Once the server has terminated nothing listens on the port, so opening the connection fails
    // with ConnectException.
    assertThrows(ConnectException.class, () -> get(url));
  }

  @Test
  public void disabledByEmptyListenersOrWithoutApplicationsAndRefusesConflicts() {
    // An empty metadata listener and no http listener leave nothing to listen on, so provide
    // returns empty even though an application is configured.
    assertFalse(provide(config("confluent.metadata.server.listeners", "", GREETING, "hello"))
        .isPresent());
    // A listener without the GREETING key loads no application, so again no server is provided.
    assertFalse(provide(config("confluent.http.server.listeners", "http://127.0.0.1:0"))
        .isPresent());
    // The two prefixes name different listeners (ports 1 and 2), which provide rejects with
    // ConfigException before anything is started.
    assertThrows(ConfigException.class, () -> provide(config(
        "confluent.http.server.listeners", "http://127.0.0.1:1",
        "confluent.metadata.server.listeners", "http://127.0.0.1:2",
        GREETING, "hello")));
    // With no listener key and the greeting set to "fail", provide throws
    // KafkaHttpApplicationLoadingException instead of returning empty.
    assertThrows(KafkaHttpApplicationLoadingException.class,
        () -> provide(config(GREETING, "fail")));
  }

  @Test
  public void failsWhenItsPortIsTakenAndIgnoresCallsOutOfState() throws Exception {
    // Holds a loopback port, with backlog 1, open for the whole test so that the server's listener
    // on the same port cannot bind.
    try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      KafkaHttpServer server = provide(config(
          "confluent.http.server.listeners", "http://127.0.0.1:" + taken.getLocalPort(),
          GREETING, "hello")).get();
      // Calls made in the wrong state are ignored: stop before start leaves the server new, and a
      // server that has not started reports no reconfigurable keys.
      server.stop();
      assertTrue(server.isNew());
      assertTrue(((KafkaHttpServerImpl) server).reconfigurableConfigs().isEmpty());

      // The failed bind surfaces after start: awaitStopped returns true, the state is failed and
      // getError holds the cause.
      server.start();
      assertTrue(server.awaitStopped(TIMEOUT));
      assertTrue(server.isFailed());
      assertTrue(server.getError().isPresent());
      // Once the server has failed, further start and stop calls leave it failed.
      server.start();
      server.stop();
      assertTrue(server.isFailed());
    }
  }

  @Test
  public void mergesBothPrefixesKeepingKnownKeys() {
    // scoped folds keys under both prefixes into unprefixed keys. Here the empty http listener
    // gives way to the metadata listener, the equal idle timeouts merge into idle.timeout.ms =
    // 1000, and the unknown key is dropped.
    KafkaHttpServerConfig merged = KafkaHttpServerConfig.scoped(config(
        "confluent.http.server.listeners", "",
        "confluent.metadata.server.listeners", "http://127.0.0.1:8091",
        "confluent.http.server.idle.timeout.ms", "1000",
        "confluent.metadata.server.idle.timeout.ms", "1000",
        "confluent.metadata.server.unknown", "x"));
    assertEquals(Collections.singletonList("http://127.0.0.1:8091"), merged.getListeners());
    assertEquals(1000L, (long) merged.getLong("idle.timeout.ms"));
    assertFalse(merged.originals().containsKey("unknown"));
    // With no listener key under either prefix, LISTENERS_DEFAULT becomes the only listener.
    assertEquals(Collections.singletonList(KafkaHttpServerConfig.LISTENERS_DEFAULT),
        KafkaHttpServerConfig.scoped(config()).getListeners());
  }

  /**
   * Uses the first registered provider on the class path; findFirst().get() throws
   * NoSuchElementException when none is registered.
   */
  private static Optional<KafkaHttpServer> provide(Map<String, Object> configuration) {
    KafkaHttpServerProvider provider =
        ServiceLoader.load(KafkaHttpServerProvider.class).findFirst().get();
    return provider.provide(configuration, NOTHING_INJECTED);
  }

  /**
   * Pairs consecutive arguments as key and value, so ("a", "1", "b", "2") gives {a=1, b=2}; an odd
   * count throws ArrayIndexOutOfBoundsException on the last key.
   */
  private static Map<String, Object> config(String... keysAndValues) {
    Map<String, Object> configuration = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      configuration.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return configuration;
  }

  /**
   * Returns the body decoded as UTF-8 after asserting status 200. getInputStream throws
   * ConnectException when nothing listens, which the stop check relies on, and disconnect in
   * finally releases the connection on every path.
   */
  private static String get(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try (InputStream body = connection.getInputStream()) {
      assertEquals(200, connection.getResponseCode());
      return new String(body.readAllBytes(), StandardCharsets.UTF_8);
    } finally {
      connection.disconnect();
    }
  }
}
