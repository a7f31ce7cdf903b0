/*
 * Runs one CP_TRANSITIONAL service for the class, with a static group mapping, and sends admin
 * calls through the call helper. Each test names its principals and topics with unique() so the
 * bindings of one test cannot change another's answers. Bindings made through the API are checked
 * against authorize decisions, lookups, operation summaries, groups and ACL searches. Refused
 * calls go through assertStatus, which also requires a JSON error body.
 */
package io.confluent.rbacapi.resources;

import static io.confluent.rbacapi.MdsTestServer.USER;
import static io.confluent.rbacapi.MdsTestServer.USER_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rbacapi.MdsTestServer.Response;
import io.confluent.security.auth.metadata.AuthCache;

import java.util.Map;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Role bindings, lookups, operations, groups and centralized ACLs through the running metadata
 * service (both API flavors), as the super user unless said otherwise; each test binds its own
 * principals.
 */
public class RoleBindingsApiTest {

  private static MdsTestServer mds;
  private static String admin;
  private static String scope;

  @BeforeClass
  public static void startService() throws Exception {
    // Gives bob membership of group dev and grace membership of testers; the groups test depends
    // on exactly this mapping.
    mds = MdsTestServer.start(Map.of(
        MdsTestServer.PREFIX + "api.flavor", "CP_TRANSITIONAL",
        AuthCache.GROUPS_CONFIG, "bob=dev;grace=testers"));
    admin = bearer(mds.adminToken());
    // The scope's text layout matters: patterns() and authorize() cut it at fixed positions.
    scope = "{\"scope\": {\"clusters\": {\"kafka-cluster\": \"" + mds.broker().clusterId()
        + "\"}}}";
  }

  @AfterClass
  public static void stopService() throws Exception {
    mds.close();
  }

  /**
   * Eight characters of a random UUID, for example "bob-1a2b3c4d", which keeps names unique within
   * the shared service.
   */
  private static String unique(String name) {
    return name + "-" + UUID.randomUUID().toString().substring(0, 8);
  }

  private static String patterns(String type, String name, String patternType) {
    // Drops the scope's final "}" and adds a resourcePatterns array with one pattern, so the body
    // carries both the scope and the pattern.
    return scope.substring(0, scope.length() - 1) + ", \"resourcePatterns\": [{\"resourceType\": \""
        + type + "\", \"name\": \"" + name + "\", \"patternType\": \"" + patternType + "\"}]}";
  }

  private static Response call(String method, String path, String body) throws Exception {
    return mds.request(method, path, admin, body);
  }

  private static String authorize(String version, String principal, String topic,
                                  String operation) throws Exception {
    // The first ten characters of scope are {"scope": plus a space; cutting them and the final "}"
    // leaves the inner object with the clusters, which is what an action's scope field takes.
    return call("PUT", "/" + version + "/authorize", "{\"userPrincipal\": \"" + principal
        + "\", \"actions\": [{\"scope\": " + scope.substring(10, scope.length() - 1)
        + ", \"resourceType\": \"Topic\", \"resourceName\": \"" + topic + "\", \"operation\": \""
        + operation + "\"}]}").body;
  }

  /**
   * For error statuses, the content type must also be JSON and the body must begin with that
   * status_code, so a plain-text 400 fails too.
   */
  private static void assertStatus(int status, Response response) {
    assertEquals(response.toString(), status, response.status);
    if (status >= 400) {
      assertTrue(response.toString(), response.contentType.startsWith("application/json")
          && response.body.startsWith("{\"status_code\":" + status));
    }
  }

  @Test
  public void roleBindingsChangeWhatTheAuthorizerAnswers() throws Exception {
    String bob = "User:" + unique("bob");
    String bindings = "/1.0/principals/" + bob + "/roles/DeveloperRead/bindings";
    // The PREFIXED pattern "orders" covers orders-1 but not payments; adding Operator then allows
    // Describe on payments.
    assertStatus(204, call("POST", bindings, patterns("Topic", "orders", "PREFIXED")));
    assertEquals("[\"ALLOWED\"]", authorize("1.0", bob, "orders-1", "Read"));
    assertEquals("[\"DENIED\"]", authorize("1.0", bob, "payments", "Read"));
    assertStatus(204, call("POST", "/1.0/principals/" + bob + "/roles/Operator", scope));
    assertEquals("[\"ALLOWED\"]", authorize("1.0", bob, "payments", "Describe"));

    assertEquals("[\"DeveloperRead\",\"Operator\"]",
        call("POST", "/1.0/principals/" + bob + "/roleNames", scope).body);
    assertEquals("[{\"resourceType\":\"Topic\",\"name\":\"orders\",\"patternType\":\"PREFIXED\"}]",
        call("POST", "/1.0/principals/" + bob + "/roles/DeveloperRead/resources", scope).body);

    // Removing both bindings returns bob to no roles, which shows that deletes undo the grants.
    assertStatus(204, call("DELETE", "/1.0/principals/" + bob + "/roles/Operator", scope));
    assertStatus(204, call("DELETE", bindings, patterns("Topic", "orders", "PREFIXED")));
    assertEquals("[\"DENIED\"]", authorize("1.0", bob, "orders-1", "Read"));
    assertEquals("[]", call("POST", "/1.0/principals/" + bob + "/roleNames", scope).body);
  }

  @Test
  public void theCcFlavorBindsWithItsOwnScopeChecks() throws Exception {
    String bob = "User:" + unique("bob");
    assertStatus(204, call("POST", "/v2alpha1/principals/" + bob + "/roles/DeveloperRead/bindings",
        patterns("Topic", "orders", "PREFIXED")));
    assertEquals("[\"ALLOWED\"]", authorize("v2alpha1", bob, "orders-1", "Read"));
    Response holders = call("POST", "/v2alpha1/lookup/role/DeveloperRead", scope);
    assertTrue(holders.body, holders.body.contains("\"" + bob + "\""));

    // A scope with a cluster key other than kafka-cluster is refused by the CC flavor's own check.
    Response badKey = call("POST", "/v2alpha1/principals/" + bob + "/roleNames",
        "{\"scope\": {\"clusters\": {\"kafka-cluster\": \"k\", \"other-cluster\": \"o\"}}}");
    assertStatus(400, badKey);
    assertTrue(badKey.body, badKey.body.contains("Invalid Scope : invalid cluster key found"));
    Response noScope = call("POST", "/v2alpha1/principals/" + bob + "/roleNames", "{}");
    assertStatus(400, noScope);
    assertTrue(noScope.body, noScope.body.contains("either scope or nice name"));
    // The CP flavor wants the Kafka cluster in every scope; the CC flavor does not.
    String connectOnly = "{\"scope\": {\"clusters\": {\"connect-cluster\": \"c\"}}}";
    assertStatus(200, call("POST", "/v2alpha1/principals/" + bob + "/roleNames", connectOnly));
    Response cpRefused = call("POST", "/1.0/principals/" + bob + "/roleNames", connectOnly);
    assertStatus(400, cpRefused);
    assertTrue(cpRefused.body, cpRefused.body.contains("kafka-cluster"));
  }

  @Test
  public void lookupFindsHoldersAndTheBindingsAPrincipalMayManage() throws Exception {
    String owner = "User:" + unique("owner");
    String dev = "User:" + unique("dev");
    String prefix = unique("orders");
    // These setup calls do not check their status; a failed setup shows up later in the lookup
    // assertions.
    call("POST", "/1.0/principals/" + owner + "/roles/ResourceOwner/bindings",
        patterns("Topic", prefix, "PREFIXED"));
    call("POST", "/1.0/principals/" + dev + "/roles/DeveloperRead/bindings",
        patterns("Topic", prefix + "-1", "LITERAL"));
    call("POST", "/1.0/principals/" + dev + "/roles/DeveloperRead/bindings",
        patterns("Topic", "payments", "LITERAL"));

    assertTrue(call("POST", "/1.0/lookup/role/ResourceOwner", scope).body.contains(owner));

    Response managed = call("POST", "/1.0/lookup/managed/rolebindings/principal/" + owner
        + "?resourceType=Topic", scope);
    assertStatus(200, managed);
    assertTrue(managed.body, managed.body.contains("\"" + dev + "\":[{\"role\":\"DeveloperRead\","
        + "\"alterable\":true,\"resourcePattern\":{\"resourceType\":\"Topic\",\"name\":\""
        + prefix + "-1\",\"patternType\":\"LITERAL\"}}]"));
    assertTrue(managed.body, !managed.body.contains("payments"));

    // Another user may look up its own manageable bindings only.
    String alice = bearer(mds.token(USER, USER_PASSWORD));
    // alice asks about another principal and is refused; asking about herself succeeds.
    assertStatus(403, mds.request("POST", "/1.0/lookup/managed/rolebindings/principal/" + owner,
        alice, scope));
    assertStatus(200, mds.request("POST", "/1.0/lookup/managed/rolebindings/principal/User:"
        + USER, alice, scope));
  }

  @Test
  public void aResourceOwnerAltersTheBindingsItMayManage() throws Exception {
    String owner = "User:" + unique("owner");
    // substring(5) drops "User:", so the signed token's subject is the bare name the owner binding
    // was made for.
    String ownerAuth = bearer(mds.signToken("Confluent", owner.substring(5), 5));
    String prefix = unique("team");
    String erin = "/principals/User:" + unique("erin") + "/roles/DeveloperRead/bindings";
    String frank = "/principals/User:" + unique("frank") + "/roles/";
    call("POST", "/1.0/principals/" + owner + "/roles/ResourceOwner/bindings",
        patterns("Topic", prefix, "PREFIXED"));
    call("POST", "/1.0" + erin, patterns("Topic", prefix + "a", "LITERAL"));

    // frank's new binding is inside the owner's prefix, so the owner may create it, here through
    // the v2alpha1 path.
    assertStatus(204, mds.request("POST", "/v2alpha1" + frank + "DeveloperRead/bindings",
        ownerAuth, patterns("Topic", prefix + "x", "LITERAL")));
    assertStatus(204, mds.request("DELETE", "/1.0" + erin, ownerAuth,
        patterns("Topic", prefix + "a", "LITERAL")));
    // A topic outside the prefix and a cluster-wide role such as Operator are both beyond what the
    // owner manages, so both give 403.
    assertStatus(403, mds.request("POST", "/1.0" + frank + "DeveloperRead/bindings", ownerAuth,
        patterns("Topic", "other", "LITERAL")));
    assertStatus(403, mds.request("POST", "/1.0" + frank + "Operator", ownerAuth, scope));
  }

  @Test
  public void operationGuidelinesAreAnySomeOrNone() throws Exception {
    String bob = "User:" + unique("bob");
    call("POST", "/1.0/principals/" + bob + "/roles/DeveloperRead/bindings",
        patterns("Topic", "orders", "PREFIXED"));
    call("POST", "/1.0/principals/" + bob + "/roles/DeveloperRead/bindings",
        patterns("Topic", "orders-1", "LITERAL"));
    call("POST", "/1.0/principals/" + bob + "/roles/DeveloperRead/bindings",
        patterns("Topic", "audit", "LITERAL"));
    String operations = "/1.0/principals/%s/resourceType/Topic/operation/%s";
    // The literal within the prefix is squashed; the patterns are sorted.
    assertEquals("{\"resourcePatterns\":["
        + "{\"resourceType\":\"Topic\",\"name\":\"audit\",\"patternType\":\"LITERAL\"},"
        + "{\"resourceType\":\"Topic\",\"name\":\"orders\",\"patternType\":\"PREFIXED\"}],"
        + "\"operationsResult\":\"SOME\"}",
        call("POST", String.format(operations, bob, "Read"), scope).body);
    assertEquals("{\"resourcePatterns\":[],\"operationsResult\":\"NONE\"}",
        call("POST", String.format(operations, bob, "Write"), scope).body);
    // The super user admin holds every operation without patterns, so the result is ANY with an
    // empty list.
    assertEquals("{\"resourcePatterns\":[],\"operationsResult\":\"ANY\"}",
        call("POST", String.format(operations, "User:admin", "Write"), scope).body);
  }

  @Test
  public void groupsOfAPrincipalAndAGroupBindingReachesItsMember() throws Exception {
    // Group lookup comes from the static group config; a user in no group gets an empty list.
    assertEquals("[\"Group:dev\"]", call("GET", "/1.0/principals/User:bob/groups", null).body);
    assertEquals("[]", call("GET", "/1.0/principals/User:nobody/groups", null).body);

    String topic = unique("testing");
    assertEquals("[\"DENIED\"]", authorize("1.0", "User:grace", topic, "Read"));
    // The binding goes to Group:testers, yet grace's request is allowed, so the group's grant
    // reaches its member.
    call("POST", "/1.0/principals/Group:testers/roles/DeveloperRead/bindings",
        patterns("Topic", topic, "LITERAL"));
    assertEquals("[\"ALLOWED\"]", authorize("1.0", "User:grace", topic, "Read"));
    assertTrue(call("POST", "/1.0/principals/User:grace/resourceType/Topic/operation/Read", scope)
        .body.contains("\"SOME\""));
  }

  @Test
  public void aclsAreCreatedFoundAndDeleted() throws Exception {
    String eve = "User:" + unique("eve");
    String topic = unique("acl");
    String acl = "{\"pattern\": {\"resourceType\": \"TOPIC\", \"name\": \"" + topic
        + "\", \"patternType\": \"LITERAL\"}, \"entry\": {\"principal\": \"" + eve
        + "\", \"host\": \"*\", \"operation\": \"READ\", \"permissionType\": \"ALLOW\"}}";
    // The scope without its closing brace, ready for further fields to be appended.
    String body = scope.substring(0, scope.length() - 1);
    String filter = body + ", \"aclBindingFilter\": {\"patternFilter\": {\"resourceType\": "
        + "\"ANY\", \"name\": null, \"patternType\": \"ANY\"}, \"entryFilter\": {\"principal\": \""
        + eve + "\", \"host\": null, \"operation\": \"ANY\", \"permissionType\": \"ANY\"}}}";

    assertStatus(204, call("POST", "/1.0/acls", body + ", \"aclBindings\": [" + acl + "]}"));
    assertEquals("[\"ALLOWED\"]", authorize("1.0", eve, topic, "Read"));
    Response found = call("POST", "/1.0/acls:search", filter);
    assertTrue(found.body, found.body.startsWith("[{\"pattern\":{\"resourceType\":\"TOPIC\",\"name\":\""
        + topic + "\",\"patternType\":\"LITERAL\"},\"entry\":{\"principal\":\"" + eve));
    // Delete returns the bindings it removed, which must equal the earlier search result; a second
    // search then finds none.
    assertEquals(found.body, call("DELETE", "/1.0/acls", filter).body);
    assertEquals("[]", call("POST", "/1.0/acls:search", filter).body);
    assertEquals("[\"DENIED\"]", authorize("1.0", eve, topic, "Read"));

    Response badPrincipal = call("POST", "/1.0/acls", body + ", \"aclBindings\": ["
        + acl.replace(eve, "eve") + "]}");
    assertStatus(400, badPrincipal);
  }

  @Test
  public void bindingsAreCheckedAndViolationsComeBackAsJson400s() throws Exception {
    String bob = "User:" + unique("bob");
    String prefix = "/1.0/principals/" + bob + "/roles/";
    Response unknownRole = call("POST", prefix + "Nope", scope);
    assertStatus(400, unknownRole);
    assertTrue(unknownRole.body, unknownRole.body.contains("Invalid role name : Nope"));
    assertStatus(400, call("POST", "/v2alpha1/principals/" + bob + "/roles/Nope/bindings",
        patterns("Topic", "orders", "LITERAL")));

    // A resource role needs resource patterns, in either form of binding.
    assertStatus(400, call("POST", prefix + "DeveloperRead/bindings",
        scope.substring(0, scope.length() - 1) + ", \"resourcePatterns\": []}"));
    // A resource role such as DeveloperRead cannot be bound through the form without patterns
    // either.
    assertStatus(400, call("POST", prefix + "DeveloperRead", scope));

    Response matchPattern = call("POST", prefix + "DeveloperRead/bindings",
        patterns("Topic", "orders", "MATCH"));
    assertTrue(matchPattern.body, matchPattern.body.contains("Invalid pattern type : MATCH"));
    Response roleType = call("POST", prefix + "DeveloperWrite/bindings",
        patterns("Group", "g", "LITERAL"));
    assertTrue(roleType.body, roleType.body.contains(
        "Invalid role resource type binding with role : DeveloperWrite and resource type : Group"));
    Response connectorInKafka = call("POST", prefix + "DeveloperRead/bindings",
        patterns("Connector", "c", "LITERAL"));
    assertTrue(connectorInKafka.body, connectorInKafka.body.contains(
        "Invalid scope resource type binding"));
    assertStatus(400, call("POST", prefix + "Operator", "{}"));
    // Replacing "roles/" yields the roleNames path; the empty list shows that none of the refused
    // bindings was stored.
    assertEquals("[]", call("POST", prefix.replace("roles/", "roleNames"), scope).body);
  }

  @Test
  public void aCallerWithoutAlterAccessIsRefused() throws Exception {
    String alice = bearer(mds.token(USER, USER_PASSWORD));
    String bob = "User:" + unique("bob");
    Response refused = mds.request("POST", "/1.0/principals/" + bob
        + "/roles/DeveloperRead/bindings", alice, patterns("Topic", "orders", "PREFIXED"));
    assertStatus(403, refused);
    assertStatus(403, mds.request("POST", "/1.0/principals/" + bob + "/roleNames", alice, scope));

    // A UserAdmin may.
    call("POST", "/1.0/principals/User:" + USER + "/roles/UserAdmin", scope);
    try {
      assertStatus(204, mds.request("POST", "/1.0/principals/" + bob
          + "/roles/DeveloperRead/bindings", alice, patterns("Topic", "orders", "PREFIXED")));
    } finally {
      call("DELETE", "/1.0/principals/User:" + USER + "/roles/UserAdmin", scope);
    }
  }
}
