/*
 * Tests SchemaRegistryRbacAuthorizer against a metadata service that MdsTestServer runs
 * in-process. Role bindings are written directly into the embedded broker's auth store for two
 * users. One binding lies in the scope the registry computes from its config, the other in a scope
 * that differs only in the registry cluster id. An authorizer with the service admin's credentials
 * must grant only within its own scope. One with a wrong password must throw AuthorizerException
 * whose cause reports 401, and must not return a decision.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAclAuthorizerTest.request;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAclAuthorizerTest.user;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_WRITE;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.SUBJECT_READ;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.SUBJECT_WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.confluent.kafka.schemaregistry.security.SecurityTestConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.rbac.SchemaRegistryRbacAuthorizer;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;
import io.confluent.rbacapi.MdsTestServer;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.common.resource.PatternType;
import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.junit.Test;

public class SchemaRegistryRbacAuthorizerTest {

  @Test
  public void authorizesThroughTheMetadataServiceInTheRegistryScope() throws Exception {
    try (MdsTestServer mds = MdsTestServer.start(Collections.emptyMap())) {
      Properties props = SecurityTestConfig.properties();
      // Points the authorizer at the test service's port and authenticates it as the service
      // admin.
      props.put("confluent.metadata.bootstrap.server.urls", "http://127.0.0.1:" + mds.port());
      props.put("confluent.metadata.basic.auth.user.info",
          MdsTestServer.ADMIN + ":" + MdsTestServer.ADMIN_PASSWORD);
      SecureSchemaRegistryConfig config = new SecureSchemaRegistryConfig(props);
      // The computed scope must name the embedded broker's cluster id as its Kafka cluster.
      Scope scope = SchemaRegistryRbacAuthorizer.schemaRegistryScope(config);
      assertEquals(mds.broker().clusterId(), scope.clusters().get(Scope.KAFKA_CLUSTER_TYPE));
      bind(mds, "alice", scope, "orders-value");
      // Copies the registry's scope and changes only the registry cluster id, to "other", so bob's
      // binding belongs to a different registry.
      Map<String, String> otherRegistry = new HashMap<>(scope.clusters());
      otherRegistry.put(SchemaRegistryRbacAuthorizer.SCHEMA_REGISTRY_CLUSTER_TYPE, "other");
      bind(mds, "bob", new Scope(otherRegistry), "orders-value");

      SchemaRegistryRbacAuthorizer authorizer = new SchemaRegistryRbacAuthorizer();
      authorizer.configure(config, new SchemaRegistry());
      Principal alice = user("alice");
      // bulkAuthorize answers each request in order. alice may read orders-value through
      // DeveloperRead, but not payments-value (it has no binding), not a write on orders-value,
      // and not a global write.
      assertEquals(Arrays.asList(true, false, false, false), authorizer.bulkAuthorize(alice,
          Arrays.asList(request(alice, "orders-value", SUBJECT_READ),
              request(alice, "payments-value", SUBJECT_READ),
              request(alice, "orders-value", SUBJECT_WRITE),
              request(alice, null, GLOBAL_COMPATIBILITY_WRITE))));
      // bob's binding is in the other registry's scope, so reading orders-value through this
      // registry is denied.
      assertEquals(false, authorizer.authorize(request(user("bob"), "orders-value", SUBJECT_READ)));
      // The service admin is allowed a global write with a null subject.
      assertTrue(authorizer.authorize(request(user(MdsTestServer.ADMIN), null,
          GLOBAL_COMPATIBILITY_WRITE)));

      // With a wrong password the service refuses the authorizer's own calls, as the 401 checked
      // below shows.
      props.put("confluent.metadata.basic.auth.user.info", "admin:wrong");
      SchemaRegistryRbacAuthorizer unauthenticated = new SchemaRegistryRbacAuthorizer();
      unauthenticated.configure(new SecureSchemaRegistryConfig(props), new SchemaRegistry());
      try {
        unauthenticated.authorize(request(alice, "orders-value", SUBJECT_READ));
        // Reached only if authorize returned; the test requires an unreachable service to raise an
        // error rather than yield true or false.
        fail("Authorized without the metadata service");
      } catch (AuthorizerException e) {
        assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("401"));
      }
    }
  }

  /**
   * Binds DeveloperRead on one literal subject for a User principal and blocks on the returned
   * future, so the write has completed before the authorizer is queried.
   */
  private static void bind(MdsTestServer mds, String user, Scope scope, String subject)
      throws Exception {
    mds.broker().authStore().writer().addResourceRoleBinding(
        new KafkaPrincipal(KafkaPrincipal.USER_TYPE, user), "DeveloperRead", scope,
        Collections.singleton(new ResourcePattern("Subject", subject, PatternType.LITERAL)))
        .toCompletableFuture().get();
  }
}
