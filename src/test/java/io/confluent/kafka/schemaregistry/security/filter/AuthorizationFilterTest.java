/*
 * Runs one schema registry for the whole class. Its resource extension installs a header-based
 * user filter, the AuthorizationFilter with the ACL authorizer, the permissions and scope
 * resources, and a resource the filter has no mapping for. start seeds alice's ACLs with the ACL
 * tool, starts the server, and registers orders-value and payments-value as admin, a super user.
 * The tests then call the server as different users through call and check status codes, trimmed
 * listings and exact denial messages. Every test shares the server and the two schema ids, and
 * none registers or deletes anything.
 */
package io.confluent.kafka.schemaregistry.security.filter;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryResourceExtension;
import io.confluent.kafka.schemaregistry.security.SecurityTestConfig;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.permissions.PermissionsResource;
import io.confluent.kafka.schemaregistry.security.permissions.ScopeResource;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;
import io.confluent.rest.ApplicationServer;
import io.confluent.rest.RestConfigException;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.Principal;
import java.util.Properties;

import javax.annotation.Priority;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Priorities;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Configurable;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AuthorizationFilter with the ACL authorizer, built directly (the plug-in's start refuses
 * without a license) in the stand-in schema registry, with the user given by a test header.
 */
public class AuthorizationFilterTest {

  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final HttpClient CLIENT = HttpClient.newHttpClient();
  /**
   * Set once in start and stopped in stop; every test sends its requests to this server through
   * url.
   */
  private static ApplicationServer<SchemaRegistryConfig> server;
  private static String url;
  /**
   * Ids returned when start registers the two subjects; used to check lookups by id.
   */
  private static int ordersId;
  private static int paymentsId;

  /** Registers the filters as the plug-in does, behind no license check. */
  public static class FiltersExtension implements SchemaRegistryResourceExtension {
    /**
     * Kept so that close can shut down the authorizer this filter created.
     */
    private AuthorizationFilter filter;

    @Override
    public void register(Configurable<?> config, SchemaRegistryConfig schemaRegistryConfig,
                         SchemaRegistry schemaRegistry) {
      Properties props = new Properties();
      // Copies the registry's original settings so that SecureSchemaRegistryConfig sees the
      // authorizer class and ACL keys from SecurityTestConfig.
      props.putAll(schemaRegistryConfig.originals());
      SecureSchemaRegistryConfig secureConfig;
      try {
        // RestConfigException is checked and register cannot declare it, so it is rethrown wrapped
        // in IllegalStateException.
        secureConfig = new SecureSchemaRegistryConfig(props);
      } catch (RestConfigException e) {
        throw new IllegalStateException(e);
      }
      filter = new AuthorizationFilter(secureConfig, schemaRegistry);
      // TestUserFilter carries AUTHENTICATION priority, the lowest and therefore earliest of the
      // standard JAX-RS filter priorities, and sets the user for the filters after it.
      config.register(new TestUserFilter());
      config.register(filter);
      // Given the filter's own authorizer, so /permissions answers from the same ACLs the filter
      // enforces.
      config.register(new PermissionsResource(filter.authorizer(), schemaRegistry));
      config.register(new ScopeResource(secureConfig));
      // A path with no operation mapped for it; the tests expect even a super user to be refused
      // there.
      config.register(new UnmappedResource());
    }

    @Override
    public void close() {
      filter.shutdown();
    }
  }

  @Priority(Priorities.AUTHENTICATION)
  public static class TestUserFilter implements ContainerRequestFilter {
    @Override
    public void filter(ContainerRequestContext requestContext) {
      // Without the header, user is null and getUserPrincipal returns null, which is how the tests
      // make anonymous calls.
      String user = requestContext.getHeaderString("X-Test-User");
      Principal principal = () -> user;
      requestContext.setSecurityContext(new SecurityContext() {
        public Principal getUserPrincipal() {
          return user == null ? null : principal;
        }

        public boolean isUserInRole(String role) {
          return false;
        }

        public boolean isSecure() {
          return false;
        }

        public String getAuthenticationScheme() {
          return "TEST";
        }
      });
    }
  }

  @Path("/unmapped")
  @Produces("application/json")
  public static class UnmappedResource {
    @GET
    public String get() {
      return "reached";
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    Properties props = SecurityTestConfig.properties();
    // The server creates FiltersExtension from this class name, so it must stay public and static
    // with a no-argument constructor.
    props.put("resource.extension.class", FiltersExtension.class.getName());
    File config = SecurityTestConfig.write(props);
    // alice gets SUBJECT_READ through the orders topic plus compatibility read on orders-value and
    // the global subjects read; admin needs no ACL as a super user.
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
        "SUBJECT_READ", "--topic", "orders");
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
        "SUBJECT_COMPATIBILITY_READ:GLOBAL_SUBJECTS_READ", "--subject", "orders-value");
    server = SchemaRegistryMain.server(new SchemaRegistryConfig(props));
    server.start();
    url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    // Registration passes through the filter as admin, the super user.
    ordersId = register("orders-value", "{\"type\": \"record\", \"name\": \"Order\", "
        + "\"fields\": [{\"name\": \"id\", \"type\": \"long\"}]}");
    paymentsId = register("payments-value", "{\"type\": \"record\", \"name\": \"Payment\", "
        + "\"fields\": [{\"name\": \"amount\", \"type\": \"double\"}]}");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Any status other than 200 fails the class setup; otherwise returns the numeric id field of the
   * response.
   */
  private static int register(String subject, String schema) throws Exception {
    HttpResponse<String> response = call("admin", "POST", "/subjects/" + subject + "/versions",
        MAPPER.writeValueAsString(MAPPER.createObjectNode().put("schema", schema)));
    assertEquals(response.body(), 200, response.statusCode());
    return MAPPER.readTree(response.body()).get("id").asInt();
  }

  /**
   * Sends a JSON request. A null body sends no body, and a null user omits X-Test-User, so the
   * call is anonymous.
   */
  private static HttpResponse<String> call(String user, String method, String path, String body)
      throws Exception {
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + path))
        .header("Content-Type", "application/json")
        .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
            : HttpRequest.BodyPublishers.ofString(body));
    if (user != null) {
      request.header("X-Test-User", user);
    }
    return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  /**
   * Asserts the status with the path and body in the message, then parses the body as JSON,
   * including for error statuses.
   */
  private static JsonNode get(String user, String path, int status) throws Exception {
    HttpResponse<String> response = call(user, "GET", path, null);
    assertEquals(path + ": " + response.body(), status, response.statusCode());
    return MAPPER.readTree(response.body());
  }

  private static void assertDenied(String user, String path, String message) throws Exception {
    // A denial must be a 403 whose JSON has error_code 40301 and exactly the given message.
    JsonNode error = get(user, path, 403);
    assertEquals(40301, error.get("error_code").asInt());
    assertEquals(message, error.get("message").asText());
  }

  @Test
  public void aliceReadsOrdersAndIsDeniedPayments() throws Exception {
    // orders-value has a single version, listed as [1], and alice can read it through the topic
    // grant.
    assertEquals("[1]", get("alice", "/subjects/orders-value/versions", 200).toString());
    assertEquals(ordersId, get("alice", "/subjects/orders-value/versions/1", 200)
        .get("id").asInt());
    // None of alice's ACLs covers payments-value, so the denial names that subject.
    assertDenied("alice", "/subjects/payments-value/versions",
        "User is denied operation Read on Subject: payments-value");
    // Testing a schema's compatibility only reads the subject.
    HttpResponse<String> compatibility = call("alice", "POST",
        "/compatibility/subjects/orders-value/versions/1", "{\"schema\": \"\\\"long\\\"\"}");
    // The status is not checked, only the body: "long" is not compatible with the Order record, so
    // a permitted call yields is_compatible false.
    assertEquals(compatibility.body(), "{\"is_compatible\":false}", compatibility.body());
  }

  @Test
  public void listingsAreTrimmedToAuthorizedSubjects() throws Exception {
    // Listings keep only the subjects alice may read: /subjects drops payments-value, and /schemas
    // returns one entry, from orders-value.
    assertEquals("[\"orders-value\"]", get("alice", "/subjects", 200).toString());
    JsonNode schemas = get("alice", "/schemas", 200);
    assertEquals(1, schemas.size());
    assertEquals("orders-value", schemas.get(0).get("subject").asText());
    // admin, a super user, sees both registered subjects.
    assertEquals(2, get("admin", "/subjects", 200).size());
    // bob holds no ACL at all, so the listing is denied outright with a server-level message
    // instead of returning an empty list.
    assertDenied("bob", "/subjects", "User is denied operation Read on this server.");
  }

  @Test
  public void operationsBySubjectOrIdAndGlobal() throws Exception {
    // Compatibility read on orders-value yields its level, BACKWARD here, while the global /config
    // needs a global operation alice does not hold.
    assertEquals("BACKWARD", get("alice", "/config/orders-value", 200)
        .get("compatibilityLevel").asText());
    assertDenied("alice", "/config", "User is denied operation ReadCompatibility on this server.");
    get("alice", "/schemas/ids/" + ordersId, 200);
    // The orders schema id is readable by alice; the payments id is denied, with a message naming
    // no subject.
    assertDenied("alice", "/schemas/ids/" + paymentsId,
        "User is denied operation Read on this server.");
    get("bob", "/", 200);
    get(null, "/v1/metadata/id", 200);
    // Even admin, a super user, is refused on the unmapped path.
    assertDenied("admin", "/unmapped", "User cannot access the resource.");
  }

  @Test
  public void permissionsOfTheCaller() throws Exception {
    // alice's global grant is reported as GLOBAL_READ, and orders-value lists SUBJECT_READ from
    // the topic grant and SUBJECT_COMPATIBILITY_READ from the subject grant.
    assertEquals("{\"global\":[\"GLOBAL_READ\"],\"subjects\":{\"orders-value\":"
        + "[\"SUBJECT_READ\",\"SUBJECT_COMPATIBILITY_READ\"]}}",
        get("alice", "/permissions", 200).toString());
  }

  @Test
  public void scopeOfTheRegistry() throws Exception {
    // The expected Kafka cluster id is read from the local broker with an admin client; the
    // registry cluster id is the literal "schema-registry", and /scope answers without a user.
    Properties admin = new Properties();
    admin.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092");
    try (Admin client = Admin.create(admin)) {
      assertEquals("{\"clusters\":{\"kafka-cluster\":\"" + client.describeCluster().clusterId()
          .get() + "\",\"schema-registry-cluster\":\"schema-registry\"}}",
          get(null, "/scope", 200).toString());
    }
  }
}
