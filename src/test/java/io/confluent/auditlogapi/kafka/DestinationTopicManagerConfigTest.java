/*
 * Tests how DestinationTopicManagerConfig builds admin client settings from broker configs. Keys
 * under the legacy admin prefix are accepted, the current prefix overrides them key by key, and
 * bootstrap servers in the router JSON override both. The router's topic retentions become topic
 * specs. With no admin settings there is no admin client config, and the request timeout falls
 * back to its default.
 */
package io.confluent.auditlogapi.kafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.common.config.ConfigException;
import org.junit.Test;

public class DestinationTopicManagerConfigTest {

  private static final String ADMIN = DestinationTopicManagerConfig.ADMIN_CONFIG_PREFIX;
  private static final String LEGACY = DestinationTopicManagerConfig.LEGACY_ADMIN_CONFIG_PREFIX;
  /**
   * The broker key that holds the audit log router JSON.
   */
  private static final String ROUTER = "confluent.security.event.router.config";

  private static List<String> bootstrapServers(Map<String, ?> configs) {
    return DestinationTopicManagerConfig.build(configs).adminClientConfig()
        .getList(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG);
  }

  @Test
  public void legacyPrefixIsAcceptedAndTheCurrentOneWins() {
    // Keys under neither prefix, such as unrelated.key, are ignored.
    assertEquals(List.of("legacy:9092"), bootstrapServers(Map.of(
        LEGACY + "bootstrap.servers", "legacy:9092", "unrelated.key", "x")));
    // Both prefixes give bootstrap.servers here, and the current prefix's value is the one taken.
    assertEquals(List.of("current:9092"), bootstrapServers(Map.of(
        LEGACY + "bootstrap.servers", "legacy:9092", ADMIN + "bootstrap.servers", "current:9092",
        LEGACY + "request.timeout.ms", "5000")));
    // The request timeout is also read from a legacy-prefixed key.
    assertEquals(5000, DestinationTopicManagerConfig.requestTimeoutMillis(
        DestinationTopicManagerConfig.build(Map.of(LEGACY + "bootstrap.servers", "legacy:9092",
            LEGACY + "request.timeout.ms", "5000"))));

    DestinationTopicManagerConfig none = DestinationTopicManagerConfig.build(Map.of());
    // With no bootstrap servers under either prefix, the admin config is null, not empty.
    assertNull(none.adminClientConfig());
    assertEquals(DestinationTopicManagerConfig.REQUEST_TIMEOUT_MILLIS_DEFAULT,
        DestinationTopicManagerConfig.requestTimeoutMillis(none));
  }

  @Test
  public void routerBootstrapServersOverrideTheAdminOnes() {
    String router = "{\"destinations\": {\"bootstrap_servers\": [\"router:9092\"], \"topics\": "
        + "{\"audit\": {\"retention_ms\": 1000}}}, \"default_topics\": {\"allowed\": \"audit\", "
        + "\"denied\": \"audit\"}}";
    DestinationTopicManagerConfig config = DestinationTopicManagerConfig.build(Map.of(
        ADMIN + "bootstrap.servers", "admin:9092", ROUTER, router));
    // The router's destinations.bootstrap_servers replaces the admin-prefixed value.
    assertEquals(List.of("router:9092"),
        config.adminClientConfig().getList(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG));
    // Retention is taken from the router and read as long milliseconds.
    assertEquals(Map.of("audit", 1000L), config.topicRetentionMillis());
    // A topic spec sets retention.ms as a string and uses CreateTime timestamps.
    assertEquals(Map.of("retention.ms", "1000", "message.timestamp.type", "CreateTime"),
        config.buildTopicSpecFor("audit", 1000L).config());
  }

  @Test(expected = ConfigException.class)
  public void anInvalidRouterConfigIsRefused() {
    // default_topics without allowed and denied fails the router's validation, which is surfaced
    // as a Kafka ConfigException.
    DestinationTopicManagerConfig.build(Map.of(ROUTER, "{\"default_topics\": {}}"));
  }
}
