/*
 * Exercises the cluster registry through a running service that is started once per class with an
 * admin token. A test registers clusters in a batch, then lists them, filters them by type and
 * reads them by name. It then uses a registered name in place of a scope for role bindings and
 * lookups, checks what a user with a binding may see and change, and finally deletes one cluster.
 * A second test checks that invalid or duplicate names refuse the whole batch. Cluster names end
 * with a random id, so results can be filtered from clusters other tests register.
 */
package io.confluent.rbacapi.resources.v1;

import static io.confluent.rbacapi.MdsTestServer.USER;
import static io.confluent.rbacapi.MdsTestServer.USER_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.basic;
import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rbacapi.MdsTestServer.Response;
import io.confluent.security.authorizer.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster registry through the running service.
 */
public class V1ClusterRegistryResourceTest {

  private static final ObjectMapper JSON = new ObjectMapper();

  private static MdsTestServer mds;
  private static String token;

  @BeforeClass
  public static void startService() throws Exception {
    mds = MdsTestServer.start(Collections.emptyMap());
    token = mds.adminToken();
  }

  @AfterClass
  public static void stopService() throws Exception {
    mds.close();
  }

  /**
   * Builds one registration with a fixed host and protocol; the connect-cluster entry appears in
   * the scope only when connectClusterId is non-null.
   */
  private static String cluster(String name, String kafkaClusterId, String connectClusterId) {
    return "{\"clusterName\": \"" + name + "\", \"scope\": {\"clusters\": {\"kafka-cluster\": \""
        + kafkaClusterId + "\"" + (connectClusterId == null ? ""
        : ", \"connect-cluster\": \"" + connectClusterId + "\"") + "}}, \"hosts\": [{\"host\": "
        + "\"127.0.0.1\", \"port\": 9092}], \"protocol\": \"PLAINTEXT\"}";
  }

  /** The names listed that end with the suffix (other tests share the service). */
  private static List<String> names(Response response, String suffix) throws Exception {
    assertEquals(response.toString(), 200, response.status);
    List<String> names = new ArrayList<>();
    // Entries are kept in the order the service lists them, so callers' list comparisons depend on
    // that order.
    for (JsonNode cluster : JSON.readTree(response.body)) {
      if (cluster.path("clusterName").asText().endsWith(suffix)) {
        names.add(cluster.path("clusterName").asText());
      }
    }
    return names;
  }

  @Test
  public void clustersAreRegisteredListedReadAndDeletedByName() throws Exception {
    // The id is both the Kafka cluster id in each scope and the suffix of every name, which is
    // what names() filters on.
    String id = UUID.randomUUID().toString();
    String kafka = "kafka-" + id;
    String connect = "connect-" + id;
    // Both clusters go in one request; success is 204 with no body.
    assertEquals(204, mds.request("POST", "/1.0/registry/clusters", bearer(token),
        "[" + cluster(kafka, id, null) + ", " + cluster(connect, id, "c1") + "]").status);

    assertEquals(List.of(kafka, connect),
        names(mds.request("GET", "/1.0/registry/clusters", bearer(token), null), id));
    // Only the cluster whose scope has a connect-cluster entry passes the clusterType filter.
    assertEquals(List.of(connect), names(mds.request("GET",
        "/1.0/registry/clusters?clusterType=connect-cluster", bearer(token), null), id));
    Response read = mds.request("GET", "/1.0/registry/clusters/" + kafka, bearer(token), null);
    // Compared as JSON trees, so key order and spacing in the stored form do not matter.
    assertEquals(JSON.readTree(cluster(kafka, id, null)), JSON.readTree(read.body));

    // A registered name stands for its scope wherever a scope is given.
    String byName = "{\"clusterName\": \"" + kafka + "\"}";
    // Binding by name alone; the lookup by the plain Kafka scope then finds bob, proving the name
    // resolved to that scope.
    assertEquals(204, mds.request("POST", "/1.0/principals/User:bob/roles/Operator",
        bearer(token), byName).status);
    assertEquals("[\"User:bob\"]", mds.request("POST", "/1.0/lookup/role/Operator",
        bearer(token), "{\"scope\": {\"clusters\": {\"kafka-cluster\": \"" + id + "\"}}}").body);
    // A name that was never registered cannot stand for a scope and gives 404.
    assertEquals(404, mds.request("POST", "/1.0/lookup/role/Operator", bearer(token),
        "{\"clusterName\": \"unknown-" + id + "\"}").status);

    // Alice sees the clusters that hold a role binding of hers, and may not change them.
    String alice = basic(USER, USER_PASSWORD);
    // Without any binding Alice cannot even read the cluster.
    assertEquals(403, mds.request("GET", "/1.0/registry/clusters/" + kafka, alice, null).status);
    // The binding is written straight into the broker's auth store, and the future is awaited so
    // it is in place before the list below. Its scope holds the Kafka id and connect-cluster c1,
    // matching both registered clusters.
    mds.broker().authStore().writer().addClusterRoleBinding(
        new KafkaPrincipal(KafkaPrincipal.USER_TYPE, USER), "Operator",
        new Scope.Builder().withKafkaCluster(id).withCluster("connect-cluster", "c1").build())
        .toCompletableFuture().get();
    assertEquals(List.of(kafka, connect),
        names(mds.request("GET", "/1.0/registry/clusters", alice, null), id));
    // Seeing a cluster does not grant deleting it.
    assertEquals(403, mds.request("DELETE", "/1.0/registry/clusters/" + connect, alice, null)
        .status);

    assertEquals(204, mds.request("DELETE", "/1.0/registry/clusters/" + connect, bearer(token),
        null).status);
    assertEquals(404, mds.request("GET", "/1.0/registry/clusters/" + connect, bearer(token),
        null).status);
  }

  @Test
  public void invalidAndDuplicateClusterNamesAreRefused() throws Exception {
    String id = UUID.randomUUID().toString();
    String name = "kafka-" + id;
    Response invalid = mds.request("POST", "/1.0/registry/clusters", bearer(token),
        "[" + cluster("my kafka", id, null) + "]");
    assertEquals(invalid.toString(), 400, invalid.status);
    assertTrue(invalid.body, invalid.body.contains("whitespaces"));
    assertEquals(400, mds.request("POST", "/1.0/registry/clusters", bearer(token),
        "[" + cluster(name, id, null) + ", " + cluster(name, id + "-2", null) + "]").status);
    assertEquals(404, mds.request("GET", "/1.0/registry/clusters/" + name, bearer(token), null)
        .status);

    assertEquals(204, mds.request("POST", "/1.0/registry/clusters", bearer(token),
        "[" + cluster(name, id, null) + "]").status);
    Response duplicate = mds.request("POST", "/1.0/registry/clusters", bearer(token),
        "[" + cluster(name + "-other", id, null) + ", " + cluster(name, id + "-2", null) + "]");
    assertEquals(duplicate.toString(), 409, duplicate.status);
    assertEquals(404, mds.request("GET", "/1.0/registry/clusters/" + name + "-other",
        bearer(token), null).status);
  }
}
