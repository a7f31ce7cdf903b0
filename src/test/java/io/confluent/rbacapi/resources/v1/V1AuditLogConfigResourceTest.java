package io.confluent.rbacapi.resources.v1;

import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rbacapi.MdsTestServer.Response;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.Config;
import org.apache.kafka.common.config.ConfigResource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit log configuration through the running service, with its destination topic on the
 * local broker.
 */
public class V1AuditLogConfigResourceTest {

  private static final ObjectMapper JSON = new ObjectMapper();

  private static MdsTestServer mds;
  private static String token;
  private static Admin admin;

  @BeforeClass
  public static void startService() throws Exception {
    mds = MdsTestServer.start(Collections.emptyMap());
    token = mds.adminToken();
    admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092"));
  }

  @AfterClass
  public static void stopService() throws Exception {
    admin.close();
    mds.close();
  }

  /**
   * Builds a config body with one destination topic and its retention. That topic is both the
   * allowed and the denied default, and one route's produce category denies to the topic with an
   * empty allowed value. The body carries the resource version the service checks before
   * replacing. Values are concatenated without escaping, so topic and route must not contain
   * quotes or backslashes.
   */
  private static String spec(String topic, long retentionMs, String route, String version) {
    return "{\"destinations\": {\"bootstrap_servers\": [\"127.0.0.1:9092\"], \"topics\": {\""
        + topic + "\": {\"retention_ms\": " + retentionMs + "}}}, \"default_topics\": "
        + "{\"allowed\": \"" + topic + "\", \"denied\": \"" + topic + "\"}, \"routes\": {\""
        + route + "\": {\"produce\": {\"allowed\": \"\", \"denied\": \"" + topic + "\"}}}, "
        + "\"metadata\": {\"resource_version\": \"" + version + "\"}}";
  }

  private static JsonNode get(String path) throws Exception {
    Response response = mds.request("GET", path, bearer(token), null);
    // The response's own string is the failure message, so a non-200 status shows the body the
    // service returned.
    assertEquals(response.toString(), 200, response.status);
    return JSON.readTree(response.body);
  }

  /**
   * Polls describeConfigs because the topic may not be visible right after the PUT returns. It
   * makes up to 51 attempts 100 ms apart, about five seconds, and the last failure is rethrown
   * when i reaches 50. Returns retention.ms as the broker reports it, e.g. "3600000".
   */
  private static String retentionMs(String topic) throws Exception {
    ConfigResource resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
    for (int i = 0; ; i++) {
      try {
        Config config = admin.describeConfigs(Collections.singleton(resource)).all().get()
            .get(resource);
        return config.get("retention.ms").value();
      } catch (Exception e) {
        if (i == 50) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
  }

  @Test
  public void configIsReplacedWithItsTopicsAndVersionChecked() throws Exception {
    // A random topic keeps reruns and other tests from meeting a topic left over; the route is the
    // CRN of that topic on the broker's own cluster.
    String topic = "audit-" + UUID.randomUUID();
    String route = "crn:///kafka=" + mds.broker().clusterId() + "/topic=" + topic;
    // The current version must be read first, or the first PUT would itself be stale.
    String version = get("/1.0/audit/config").path("metadata").path("resource_version").asText();
    try {
      Response put = mds.request("PUT", "/1.0/audit/config", bearer(token),
          spec(topic, 3_600_000L, route, version));
      assertEquals(put.toString(), 200, put.status);
      assertEquals("3600000", retentionMs(topic));

      JsonNode stored = get("/1.0/audit/config");
      String newVersion = stored.path("metadata").path("resource_version").asText();
      assertNotEquals(version, newVersion);
      // The metadata returned by the PUT must be exactly what a later GET reports, new version
      // included.
      assertEquals(JSON.readTree(put.body).path("metadata"), stored.path("metadata"));
      assertEquals(topic, stored.path("default_topics").path("denied").asText());
      assertEquals(topic, stored.path("routes").path(route).path("produce").path("denied")
          .asText());

      // Reusing the version from before the first PUT is stale: 409, and retention stays 3600000
      // rather than becoming 7200000.
      Response stale = mds.request("PUT", "/1.0/audit/config", bearer(token),
          spec(topic, 7_200_000L, route, version));
      assertEquals(stale.toString(), 409, stale.status);
      assertEquals("3600000", retentionMs(topic));

      assertEquals(200, mds.request("PUT", "/1.0/audit/config", bearer(token),
          spec(topic, 7_200_000L, route, newVersion)).status);
      assertEquals("7200000", retentionMs(topic));

      // The routes query answers for all five categories of the route, though the spec set only
      // produce; produce still denies to the topic.
      JsonNode routes = get("/1.0/audit/routes?resource=" + route).path(route);
      assertEquals(new TreeSet<>(List.of("authorize", "consume", "describe",
          "management", "produce")), new TreeSet<>(JSON.convertValue(routes, Map.class).keySet()));
      assertEquals(topic, routes.path("produce").path("denied").asText());
    } finally {
      // The delete is requested but not awaited, so the topic may outlive the test briefly.
      admin.deleteTopics(Collections.singleton(topic));
    }
  }
}
