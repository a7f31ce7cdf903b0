/*
 * Runs one service for the whole class with both API flavors and the OpenAPI file enabled. An
 * admin token is fetched once and reused. The tests cover token issuing and clearing, public
 * metadata endpoints, authorize decisions, JSON error bodies and refused tokens. The last test
 * starts two extra services to check that a write sent to a follower is forwarded to its leader.
 * Because all tests share one service, a test must not leave state that changes another test's
 * results.
 */
package io.confluent.rbacapi.app;

import static io.confluent.rbacapi.MdsTestServer.ADMIN;
import static io.confluent.rbacapi.MdsTestServer.ADMIN_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.USER;
import static io.confluent.rbacapi.MdsTestServer.USER_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.basic;
import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rbacapi.MdsTestServer.Response;
import io.confluent.security.auth.metadata.AuthStore;

import java.util.Collections;
import java.util.Map;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The metadata service started by the broker stand-in: BEARER with a FILE user store, both API
 * flavors (CP_TRANSITIONAL) and the OpenAPI file.
 */
public class RbacApiApplicationTest {

  /**
   * Set in startService and shared by every test; closed only in stopService.
   */
  private static MdsTestServer mds;
  private static String adminToken;

  @BeforeClass
  public static void startService() throws Exception {
    mds = MdsTestServer.start(Map.of(
        MdsTestServer.PREFIX + "api.flavor", "CP_TRANSITIONAL",
        MdsTestServer.PREFIX + "openapi.enable", "true"));
    adminToken = mds.adminToken();
  }

  @AfterClass
  public static void stopService() throws Exception {
    mds.close();
  }

  /**
   * resourceType is a JSON fragment that ends with a comma, or "" to leave the field out. The
   * uncaught-error test relies on passing "" to send an action with no resource type.
   */
  private static String authorizeBody(String principal, String clusterId, String resourceType) {
    return "{\"userPrincipal\": \"" + principal + "\", \"actions\": [{\"scope\": {\"clusters\": "
        + "{\"kafka-cluster\": \"" + clusterId + "\"}}, " + resourceType
        + "\"resourceName\": \"orders\", \"operation\": \"Read\"}]}";
  }

  @Test
  public void tokensAreIssuedRefreshedAndCleared() throws Exception {
    assertEquals(200, mds.request("GET", "/1.0/roleNames", bearer(adminToken), null).status);
    // A second admin token, distinct from adminToken, so that refreshing it does not touch the
    // shared token.
    String issued = mds.token(ADMIN, ADMIN_PASSWORD);
    Response issuedByV2 = mds.request("GET", "/v2alpha1/authenticate",
        basic(USER, USER_PASSWORD), null);
    assertEquals(200, issuedByV2.status);

    Response refreshed = mds.request("POST", "/1.0/authenticate/refresh", bearer(adminToken),
        "{\"accessToken\": \"" + issued + "\"}");
    assertEquals(200, refreshed.status);
    // If the pattern does not match, replaceAll returns the body unchanged. The assertNotEquals
    // below therefore proves that a token was extracted.
    String newToken = refreshed.body.replaceAll(".*\"auth_token\":\"([^\"]+)\".*", "$1");
    assertNotEquals(refreshed.body, newToken);
    assertEquals(200, mds.request("GET", "/1.0/roleNames", bearer(newToken), null).status);

    // Only the token's own subject may refresh it.
    String userToken = mds.token(USER, USER_PASSWORD);
    // alice's token is valid, but it tries to refresh the admin's token, whose subject is not
    // alice.
    assertEquals(401, mds.request("POST", "/1.0/authenticate/refresh", bearer(userToken),
        "{\"accessToken\": \"" + adminToken + "\"}").status);

    Response cleared = mds.request("DELETE", "/1.0/authenticate", bearer(adminToken), null);
    assertEquals(200, cleared.status);
    // Clearing answers with an empty auth_token value rather than removing the field.
    assertTrue(cleared.body, cleared.body.contains("\"auth_token\":\"\""));
  }

  @Test
  public void featuresRolesMetadataClusterIdAndActiveNodes() throws Exception {
    // Features are served without an Authorization header.
    Response features = mds.request("GET", "/1.0/features", null, null);
    assertEquals(200, features.status);
    assertTrue(features.body, features.body.contains("\"token.generation.1.enabled\":true"));
    assertTrue(features.body, features.body.contains("\"basic.auth.1.enabled\":true"));

    Response roles = mds.request("GET", "/1.0/roles", bearer(adminToken), null);
    assertTrue(roles.body, roles.body.contains("\"name\":\"SystemAdmin\""));
    Response role = mds.request("GET", "/v2alpha1/roles/DeveloperRead", bearer(adminToken), null);
    assertTrue(role.body, role.body.contains("\"bindWithResource\":true"));

    String clusterId;
    // The cluster id is read straight from the broker, so the service's answer is compared against
    // an independent source.
    try (Admin admin = Admin.create(Collections.singletonMap(
        AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092"))) {
      clusterId = admin.describeCluster().clusterId().get();
    }
    assertEquals(clusterId,
        mds.request("GET", "/1.0/metadataClusterId", bearer(adminToken), null).body);
    // The only active node is this service itself, at the port chosen by MdsTestServer.
    assertEquals("[\"http://127.0.0.1:" + mds.port() + "\"]",
        mds.request("GET", "/v2alpha1/activenodes/http", null, null).body);

    Response openApi = mds.request("GET", "/openapi/mds-api.yaml", null, null);
    assertTrue(openApi.body, openApi.body.startsWith("openapi:"));
  }

  @Test
  public void authorizeDecidesForThePrincipalAskedAbout() throws Exception {
    String clusterId = mds.broker().clusterId();
    String topic = "\"resourceType\": \"Topic\", ";
    // The same request is sent to the 1.0 path and to the v2alpha1 path; the super user is allowed
    // and alice, with no bindings, is denied.
    assertEquals("[\"ALLOWED\"]", mds.request("PUT", "/1.0/authorize", bearer(adminToken),
        authorizeBody("User:" + ADMIN, clusterId, topic)).body);
    assertEquals("[\"DENIED\"]", mds.request("PUT", "/v2alpha1/authorize", bearer(adminToken),
        authorizeBody("User:" + USER, clusterId, topic)).body);

    // A user without DescribeAccess may ask for itself only.
    String userToken = mds.token(USER, USER_PASSWORD);
    assertEquals("[\"DENIED\"]", mds.request("PUT", "/1.0/authorize", bearer(userToken),
        authorizeBody("User:" + USER, clusterId, topic)).body);
    // Asking about another principal without DescribeAccess gives 403 with a JSON body, not a
    // decision list.
    Response forbidden = mds.request("PUT", "/1.0/authorize", bearer(userToken),
        authorizeBody("User:" + ADMIN, clusterId, topic));
    assertEquals(403, forbidden.status);
    assertTrue(forbidden.contentType.startsWith("application/json"));
  }

  @Test
  public void errorsComeBackAsJsonWithTheirStatus() throws Exception {
    String auth = bearer(adminToken);
    // Truncated JSON fails to parse and comes back as a 400 whose status_code and error_code are
    // both 400.
    Response malformed = mds.request("PUT", "/1.0/authorize", auth, "{\"userPrincipal\": ");
    assertEquals(400, malformed.status);
    assertTrue(malformed.body,
        malformed.body.startsWith("{\"status_code\":400,\"error_code\":400"));

    // "alice" lacks the "User:" type prefix, so the principal is rejected as invalid.
    Response invalid = mds.request("PUT", "/1.0/authorize", auth,
        authorizeBody("alice", "id", "\"resourceType\": \"Topic\", "));
    assertEquals(400, invalid.status);
    assertTrue(invalid.body, invalid.body.contains("Invalid principal : alice"));

    Response unknownRole = mds.request("GET", "/1.0/roles/Nope", auth, null);
    assertEquals(400, unknownRole.status);
    assertTrue(unknownRole.body, unknownRole.body.contains("Invalid role name : Nope"));

    // An action without a resource type fails in the validation's holder, before any check.
    Response uncaught = mds.request("PUT", "/1.0/authorize",
        bearer(mds.token(USER, USER_PASSWORD)), authorizeBody("User:" + USER, "id", ""));
    assertEquals(500, uncaught.status);
    assertTrue(uncaught.body, uncaught.body.contains("\"status_code\":500"));

    Response notFound = mds.request("GET", "/1.0/nothing", auth, null);
    assertEquals(404, notFound.status);
    assertTrue(notFound.body, notFound.body.contains("\"status_code\":404"));
  }

  @Test
  public void wrongPasswordsExpiredAndForeignTokensAreRefused() throws Exception {
    Response wrongPassword = mds.request("GET", "/1.0/authenticate", basic(ADMIN, "wrong"), null);
    assertEquals(401, wrongPassword.status);
    assertTrue(wrongPassword.body, wrongPassword.body.contains("\"status_code\":401"));

    // Only the issuer changes between the first two calls, and only the expiry between the first
    // and third, so each 401 has a single cause.
    assertEquals(200, mds.request("GET", "/1.0/roles",
        bearer(mds.signToken("Confluent", ADMIN, 5)), null).status);
    assertEquals(401, mds.request("GET", "/1.0/roles",
        bearer(mds.signToken("Elsewhere", ADMIN, 5)), null).status);
    assertEquals(401, mds.request("GET", "/1.0/roles",
        bearer(mds.signToken("Confluent", ADMIN, -5)), null).status);
  }

  @Test
  public void writesOnAFollowerGoToTheLeader() throws Exception {
    String scope = "{\"scope\": {\"clusters\": {\"kafka-cluster\": \""
        + mds.broker().clusterId() + "\"}}}";
    // System.nanoTime makes the principal unique, so bindings left by an earlier run cannot match
    // the lookups below.
    String bob = "User:bob-" + System.nanoTime();
    String admin = basic(ADMIN, ADMIN_PASSWORD);
    // The leader is closed by hand in the inner finally rather than by try-with-resources, because
    // the follower must keep running after the leader stops.
    MdsTestServer leader = MdsTestServer.start(Map.of());
    try (MdsTestServer follower = MdsTestServer.start(Map.of(AuthStore.MASTER_WRITER_URL_CONFIG,
        "http://127.0.0.1:" + leader.port()))) {
      try {
        // The write goes to the follower but becomes visible on the leader, which shows it was
        // forwarded.
        assertEquals(204, follower.request("POST", "/1.0/principals/" + bob + "/roles/Operator",
            admin, scope).status);
        assertTrue(leader.request("POST", "/1.0/lookup/role/Operator", admin, scope).body
            .contains(bob));
        // The follower still checks the caller itself: alice may not bind roles, so 403.
        assertEquals(403, follower.request("POST", "/1.0/principals/" + bob + "/roles/Operator",
            basic(USER, USER_PASSWORD), scope).status);
      } finally {
        leader.close();
      }
      // With the leader closed, forwarding a write fails, and the follower answers 502.
      assertEquals(502, follower.request("DELETE", "/1.0/principals/" + bob + "/roles/Operator",
          admin, scope).status);
      // Reads stay on the follower, whose own store holds no binding.
      assertEquals("[]", follower.request("POST", "/1.0/lookup/role/Operator", admin, scope).body);
    }
  }
}
