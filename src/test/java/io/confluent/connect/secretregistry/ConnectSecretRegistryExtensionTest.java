package io.confluent.connect.secretregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.confluent.kafka.secretregistry.exceptions.SecretRegistryInitializationException;
import io.confluent.kafka.secretregistry.rest.SslFactory;
import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;
import io.confluent.kafka.secretregistry.storage.UriInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.connect.errors.ConnectException;
import org.apache.kafka.connect.health.ConnectClusterState;
import org.apache.kafka.connect.rest.ConnectRestExtensionContext;
import org.apache.kafka.connect.runtime.health.ConnectClusterDetailsImpl;
import org.apache.kafka.connect.runtime.health.ConnectClusterStateImpl;
import org.apache.kafka.connect.runtime.rest.ConnectRestConfigurable;
import org.apache.kafka.connect.runtime.rest.ConnectRestExtensionContextImpl;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

public class ConnectSecretRegistryExtensionTest {

  private static final ConnectClusterState CLUSTER_STATE =
      new ConnectClusterStateImpl(1000, new ConnectClusterDetailsImpl("kafka-id"), null);

  @Test
  public void scopeIsTheConnectGroupElseStandaloneInTheKafkaCluster() {
    assertEquals(Map.of("kafka-cluster", "kafka-id", "connect-cluster", "connect-group"),
        ConnectSecretRegistryExtension.determineScope(Map.of("group.id", "connect-group"),
            CLUSTER_STATE).clusters());
    assertEquals(Map.of("kafka-cluster", "kafka-id", "connect-cluster", "STANDALONE"),
        ConnectSecretRegistryExtension.determineScope(Map.of(), CLUSTER_STATE).clusters());
  }

  @Test
  public void advertisedProtocolIsTheAdvertisedListenerElseHttpBeforeHttps() {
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
      UriInfo[] identity = new UriInfo[1];
      ConnectSecretRegistryExtension.configureSecretRegistry(new KafkaSecretRegistry() {
        @Override
        public void initRest(SslFactory sslFactory, UriInfo uriInfo) {
          identity[0] = uriInfo;
        }
      });
      ConnectSecretRegistryExtension extension = new ConnectSecretRegistryExtension();
      extension.configure(config);
      extension.register(context());
      extension.close();
      assertEquals(String.join(" ", String.valueOf(c[0]), c[1]), c[2], identity[0].scheme());
    }
  }

  @Test
  public void registerFailsWhenInterruptedWaitingForTheRegistry() {
    ConnectSecretRegistryExtension extension = new ConnectSecretRegistryExtension();
    extension.close();
    extension.configure(workerConfig());
    Thread.currentThread().interrupt();
    try {
      extension.register(context());
      fail("registered without a registry");
    } catch (ConnectException e) {
      assertTrue(e.getCause() instanceof SecretRegistryInitializationException);
    } finally {
      assertTrue("the interrupt is kept", Thread.interrupted());
    }
  }

  private static Map<String, String> workerConfig() {
    Map<String, String> config = new HashMap<>();
    config.put("key.converter", "org.apache.kafka.connect.json.JsonConverter");
    config.put("value.converter", "org.apache.kafka.connect.json.JsonConverter");
    config.put("confluent.metadata.bootstrap.server.urls", "http://127.0.0.1:8090");
    return config;
  }

  private static ConnectRestExtensionContext context() {
    return new ConnectRestExtensionContextImpl(
        new ConnectRestConfigurable(new ResourceConfig()), CLUSTER_STATE);
  }
}
