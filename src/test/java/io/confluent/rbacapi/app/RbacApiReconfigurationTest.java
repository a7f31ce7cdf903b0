/*
 * Changes cluster-wide broker configs through the broker's admin client while a service runs. It
 * then checks that the service picks up a new registry cluster and a new audit log router, and
 * that the router's destination topic is created with the configured retention. A router config
 * that does not parse must leave the stored audit config as it was. The test deletes its topic at
 * the end; the random id keeps names apart between runs.
 */
package io.confluent.rbacapi.app;

import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;

import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rbacapi.MdsTestServer.Response;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.AlterConfigOp;
import org.apache.kafka.clients.admin.ConfigEntry;
import org.apache.kafka.common.config.ConfigResource;
import org.junit.Test;

/**
 * Dynamic broker config changes made elsewhere (as by another node) reach the cluster registry,
 * the audit log config store and the destination topic manager of a running service.
 */
public class RbacApiReconfigurationTest {

  /**
   * Each entry becomes a SET operation on the BROKER resource with an empty name, which is the
   * default for all brokers. The call blocks until every change is applied or one fails.
   */
  private static void setBrokerConfigs(MdsTestServer mds, Map<String, String> configs)
      throws Exception {
    Collection<AlterConfigOp> ops = configs.entrySet().stream()
        .map(e -> new AlterConfigOp(new ConfigEntry(e.getKey(), e.getValue()),
            AlterConfigOp.OpType.SET))
        .collect(Collectors.toList());
    mds.broker().admin().incrementalAlterConfigs(Collections.singletonMap(
        new ConfigResource(ConfigResource.Type.BROKER, ""), ops)).all().get();
  }

  @Test
  public void registryAuditStoreAndTopicManagerAreReconfigured() throws Exception {
    String id = UUID.randomUUID().toString();
    String topic = "audit-" + id;
    // 5400000 ms is the retention the destination topic is expected to get, checked through
    // describeConfigs below.
    String router = "{\"destinations\": {\"topics\": {\"" + topic + "\": {\"retention_ms\": "
        + "5400000}}}, \"default_topics\": {\"allowed\": \"" + topic + "\", \"denied\": \"\"}}";
    try (MdsTestServer mds = MdsTestServer.start(Collections.emptyMap());
         Admin admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG,
             "127.0.0.1:9092"))) {
      String token = mds.adminToken();
      setBrokerConfigs(mds, Map.of(
          "confluent.metadata.server.cluster.registry.clusters", "[{\"clusterName\": \"kafka-"
              + id + "\", \"scope\": {\"clusters\": {\"kafka-cluster\": \"" + id + "\"}}, "
              + "\"hosts\": [], \"protocol\": \"PLAINTEXT\"}]",
          "confluent.security.event.router.config", router));

      assertEquals(200, mds.request("GET", "/1.0/registry/clusters/kafka-" + id, bearer(token),
          null).status);
      Response audit = mds.request("GET", "/1.0/audit/config", bearer(token), null);
      // Extracts the allowed default topic from the audit config body and compares it with the
      // topic named in the router.
      assertEquals(topic, audit.body.replaceAll(".*\"allowed\":\"([^\"]*)\".*", "$1"));
      ConfigResource resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
      String retention = null;
      // The topic is created asynchronously, so describeConfigs is retried up to 50 times with 100
      // ms sleeps, about five seconds. A failed describe, or a missing retention.ms entry that
      // throws on value(), counts as not yet ready.
      for (int i = 0; i < 50 && retention == null; i++) {
        try {
          retention = admin.describeConfigs(List.of(resource)).all().get().get(resource)
              .get("retention.ms").value();
        } catch (Exception e) {
          Thread.sleep(100);
        }
      }
      assertEquals("5400000", retention);

      // A router config that does not parse is refused: the store keeps the last one.
      setBrokerConfigs(mds, Map.of("confluent.security.event.router.config", "{\"routes\""));
      // updated_at is stripped from both bodies, so only the config content is compared.
      assertEquals(audit.body.replaceAll("\"updated_at\":\"[^\"]*\"", ""),
          mds.request("GET", "/1.0/audit/config", bearer(token), null).body
              .replaceAll("\"updated_at\":\"[^\"]*\"", ""));
      // The topic is deleted so repeated runs against the same broker do not pile up audit topics.
      admin.deleteTopics(List.of(topic)).all().get();
    }
  }
}
