/*
 * Tests ConnectSecretRegistryExtension, the Connect REST extension that serves secrets and holds
 * one KafkaSecretRegistry in static state. One end-to-end test runs a standalone worker with the
 * extension and a metadata service: the admin writes and reads a secret, alice gets 403, and
 * connector validation resolves a ${secret:...} placeholder. The other tests call static methods
 * directly and install stub registries through configureSecretRegistry. Every test that touches
 * the shared registry clears it first or afterwards by calling close on a fresh extension, so none
 * sees another's registry. The waiting tests rely on secretRegistry() blocking until a registry is
 * configured.
 */
package io.confluent.connect.secretregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.confluent.kafka.secretregistry.exceptions.SecretRegistryInitializationException;
import io.confluent.kafka.secretregistry.rest.SslFactory;
import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;
import io.confluent.kafka.secretregistry.storage.UriInfo;
import io.confluent.rbacapi.MdsTestServer;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.common.utils.Time;
import org.apache.kafka.connect.connector.policy.AllConnectorClientConfigOverridePolicy;
import org.apache.kafka.connect.errors.ConnectException;
import org.apache.kafka.connect.health.ConnectClusterState;
import org.apache.kafka.connect.rest.ConnectRestExtensionContext;
import org.apache.kafka.connect.runtime.Connect;
import org.apache.kafka.connect.runtime.Worker;
import org.apache.kafka.connect.runtime.health.ConnectClusterDetailsImpl;
import org.apache.kafka.connect.runtime.health.ConnectClusterStateImpl;
import org.apache.kafka.connect.runtime.isolation.Plugins;
import org.apache.kafka.connect.runtime.rest.ConnectRestConfigurable;
import org.apache.kafka.connect.runtime.rest.ConnectRestExtensionContextImpl;
import org.apache.kafka.connect.runtime.rest.RestServer;
import org.apache.kafka.connect.runtime.standalone.StandaloneConfig;
import org.apache.kafka.connect.runtime.standalone.StandaloneHerder;
import org.apache.kafka.connect.storage.FileOffsetBackingStore;
import org.apache.kafka.connect.util.ConnectUtils;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

public class ConnectSecretRegistryExtensionTest {

  /**
   * Cluster state that reports the Kafka cluster id "kafka-id"; it feeds both determineScope and
   * the extension context.
   */
  private static final ConnectClusterState CLUSTER_STATE =
      new ConnectClusterStateImpl(1000, new ConnectClusterDetailsImpl("kafka-id"), null);

  @Test
  public void workerServesSecretsToAllowedPrincipalsAndResolvesThemInConnectorConfigs()
      throws Exception {
    // The standalone worker keeps connector offsets in this file, which is deleted when the test
    // ends.
    File offsets = File.createTempFile("connect-offsets", ".dat");
    try (MdsTestServer mds = MdsTestServer.start(Map.of())) {
      // A free port is picked up front because the worker URL has to be known before the worker
      // starts.
      int port = MdsTestServer.freePort();
      Map<String, String> config = workerConfig();
      config.put("bootstrap.servers", "127.0.0.1:9092");
      config.put("offset.storage.file.filename", offsets.getPath());
      config.put("listeners", "http://127.0.0.1:" + port);
      config.put("rest.extension.classes", ConnectSecretRegistryExtension.class.getName());
      // Registers a config provider named "secret", which lets connector configs refer to
      // "${secret:<path>:<key>}".
      config.put("config.providers", "secret");
      config.put("config.providers.secret.class", InternalSecretConfigProvider.class.getName());
      // The extension reaches the metadata service with admin basic credentials.
      config.put("confluent.metadata.bootstrap.server.urls", "http://127.0.0.1:" + mds.port());
      config.put("confluent.metadata.basic.auth.user.info",
          MdsTestServer.ADMIN + ":" + MdsTestServer.ADMIN_PASSWORD);
      Connect connect = startWorker(config);
      try {
        String worker = "http://127.0.0.1:" + port;
        // A random path keeps secrets from earlier runs against the same registry from clashing
        // with this one.
        String path = "secret-" + UUID.randomUUID();
        String secret = worker + "/secret/paths/" + path + "/keys/topic";
        String admin = MdsTestServer.basic(MdsTestServer.ADMIN, MdsTestServer.ADMIN_PASSWORD);
        String alice = MdsTestServer.basic(MdsTestServer.USER, MdsTestServer.USER_PASSWORD);

        // The first write of a key answers with version 1.
        assertEquals("200 {\"version\":1}", call("PUT", secret, admin, "{\"secret\":\"orders\"}"));
        assertEquals("200 {\"path\":\"" + path + "\",\"key\":\"topic\",\"version\":1,"
            + "\"secret\":\"orders\"}", call("GET", secret, admin, null));
        // alice is refused with 403 both when reading and when writing the secret.
        assertTrue(call("GET", secret, alice, null).startsWith("403 "));
        assertTrue(call("PUT", secret, alice, "{\"secret\":\"x\"}").startsWith("403 "));
        // The "topics" value is a placeholder; the check below needs the validation response to
        // show it resolved to "orders".
        String validation = call("PUT", worker
            + "/connector-plugins/MockSinkConnector/config/validate", admin,
            "{\"connector.class\":\"org.apache.kafka.connect.tools.MockSinkConnector\","
            + "\"name\":\"" + path + "\",\"topics\":\"${secret:" + path + ":topic}\"}");
        assertTrue(validation, validation.contains("\"name\":\"topics\",\"value\":\"orders\""));
        // alice is still let through to ordinary worker endpoints, so the 403s above come from
        // secret access, not from missing authentication.
        assertTrue(call("GET", worker + "/connectors", alice, null).startsWith("200 "));
      } finally {
        // The worker stops before try-with-resources closes the metadata service.
        connect.stop();
      }
    } finally {
      offsets.delete();
    }
  }

  @Test
  public void scopeIsTheConnectGroupElseStandaloneInTheKafkaCluster() {
    // group.id gives the connect-cluster scope; without it the worker counts as "STANDALONE"
    // within the Kafka cluster of CLUSTER_STATE.
    assertEquals(Map.of("kafka-cluster", "kafka-id", "connect-cluster", "connect-group"),
        ConnectSecretRegistryExtension.determineScope(Map.of("group.id", "connect-group"),
            CLUSTER_STATE).clusters());
    assertEquals(Map.of("kafka-cluster", "kafka-id", "connect-cluster", "STANDALONE"),
        ConnectSecretRegistryExtension.determineScope(Map.of(), CLUSTER_STATE).clusters());
  }

  @Test
  public void advertisedProtocolIsTheAdvertisedListenerElseHttpBeforeHttps() {
    // e.g. "HTTPS" as the advertised listener wins and is lowercased; without one, "http" is
    // chosen whenever listeners contain it, even after an upper-case HTTPS entry; with no
    // listeners at all it is "http".
    String[][] cases = {
        // rest.advertised.listener, listeners, expected protocol
        {"HTTPS", "http://127.0.0.1:8083", "https"},
        {null, "HTTPS://127.0.0.1:8443,http://127.0.0.1:8083", "http"},
        {null, "https://127.0.0.1:8443", "https"},
        {null, null, "http"},
    };
    for (String[] c : cases) {
      Map<String, String> config = workerConfig();
      if (c[0] != null) {
        config.put("rest.advertised.listener", c[0]);
      }
      if (c[1] != null) {
        config.put("listeners", c[1]);
      }
      // A one-slot array lets the anonymous class below hand the UriInfo back, since locals it
      // captures must be effectively final.
      UriInfo[] identity = new UriInfo[1];
      // The stub's initRest only records the identity, so register works without a real registry.
      ConnectSecretRegistryExtension.configureSecretRegistry(new KafkaSecretRegistry() {
        @Override
        public void initRest(SslFactory sslFactory, UriInfo uriInfo) {
          identity[0] = uriInfo;
        }
      });
      ConnectSecretRegistryExtension extension = new ConnectSecretRegistryExtension();
      extension.configure(config);
      extension.register(context());
      // close clears the shared registry, so the next case starts without one.
      extension.close();
      // The message shows the case's inputs, with "null" for an absent advertised listener.
      assertEquals(String.join(" ", String.valueOf(c[0]), c[1]), c[2], identity[0].scheme());
    }
  }

  @Test
  public void registerFailsWhenInterruptedWaitingForTheRegistry() {
    ConnectSecretRegistryExtension extension = new ConnectSecretRegistryExtension();
    // Closing first removes any registry left by another test, so register has to wait for one.
    extension.close();
    extension.configure(workerConfig());
    // With the interrupt flag already set, the wait inside register fails at once instead of
    // blocking.
    Thread.currentThread().interrupt();
    try {
      extension.register(context());
      fail("registered without a registry");
    } catch (ConnectException e) {
      assertTrue(e.getCause() instanceof SecretRegistryInitializationException);
    } finally {
      // Thread.interrupted both checks the flag and clears it, so later tests on this thread are
      // not interrupted.
      assertTrue("the interrupt is kept", Thread.interrupted());
    }
  }

  @Test
  public void everyWaiterGetsTheRegistryOnceItIsConfigured() throws Exception {
    // Clears the shared registry so both threads below must block.
    new ConnectSecretRegistryExtension().close();
    KafkaSecretRegistry registry = new KafkaSecretRegistry();
    List<CompletableFuture<KafkaSecretRegistry>> waiters = new ArrayList<>();
    List<Thread> threads = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      CompletableFuture<KafkaSecretRegistry> waiter = new CompletableFuture<>();
      Thread thread = new Thread(() -> {
        try {
          waiter.complete(ConnectSecretRegistryExtension.secretRegistry());
        } catch (SecretRegistryInitializationException e) {
          waiter.completeExceptionally(e);
        }
      });
      thread.start();
      waiters.add(waiter);
      threads.add(thread);
    }
    try {
      for (Thread thread : threads) {
        // Waiting until each thread is blocked inside secretRegistry() makes sure the
        // configuration below wakes waiters, not threads that had not yet asked.
        while (thread.getState() != Thread.State.WAITING) {
          Thread.sleep(10);
        }
      }
      ConnectSecretRegistryExtension.configureSecretRegistry(registry);
      for (CompletableFuture<KafkaSecretRegistry> waiter : waiters) {
        // Both waiters must get the same instance within ten seconds.
        assertEquals(registry, waiter.get(10, TimeUnit.SECONDS));
      }
    } finally {
      // Interrupts any thread still waiting after a failure, then clears the shared registry for
      // other tests.
      threads.forEach(Thread::interrupt);
      new ConnectSecretRegistryExtension().close();
    }
  }

  /** Starts a standalone worker as ConnectStandalone does. */
  private static Connect startWorker(Map<String, String> config) {
    Plugins plugins = new Plugins(config);
    // Makes the plugin loader the context class loader while the worker is built; the finally puts
    // the previous loader back.
    ClassLoader loader = plugins.compareAndSwapWithDelegatingLoader();
    try {
      StandaloneConfig workerConfig = new StandaloneConfig(config);
      RestServer rest = new RestServer(workerConfig);
      // The REST server is initialized before the herder and worker exist; connect.start then
      // brings both up.
      rest.initializeServer();
      AllConnectorClientConfigOverridePolicy policy = new AllConnectorClientConfigOverridePolicy();
      Worker worker = new Worker("worker", Time.SYSTEM, plugins, workerConfig,
          new FileOffsetBackingStore(), policy);
      Connect connect = new Connect(new StandaloneHerder(worker,
          ConnectUtils.lookupKafkaClusterId(workerConfig), policy), rest);
      connect.start();
      return connect;
    } finally {
      Plugins.compareAndSwapLoaders(loader);
    }
  }

  private static String call(String method, String url, String authorization, String body)
      throws Exception {
    // The header is always set, so callers pass a non-null authorization; without a body the
    // request goes out with an empty body.
    HttpResponse<String> response = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(url)).header("Authorization", authorization)
            .header("Content-Type", "application/json")
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body)).build(),
        HttpResponse.BodyHandlers.ofString());
    // Joins the status and the raw body, e.g. "403 {...}", so tests can compare or check prefixes
    // of a single string.
    return response.statusCode() + " " + response.body();
  }

  private static Map<String, String> workerConfig() {
    // JSON converters are required worker settings; the metadata URL is a default that the
    // end-to-end test replaces.
    Map<String, String> config = new HashMap<>();
    config.put("key.converter", "org.apache.kafka.connect.json.JsonConverter");
    config.put("value.converter", "org.apache.kafka.connect.json.JsonConverter");
    config.put("confluent.metadata.bootstrap.server.urls", "http://127.0.0.1:8090");
    return config;
  }

  private static ConnectRestExtensionContext context() {
    // A fresh ResourceConfig per call, so registrations from one case never carry over to the
    // next.
    return new ConnectRestExtensionContextImpl(
        new ConnectRestConfigurable(new ResourceConfig()), CLUSTER_STATE);
  }
}
