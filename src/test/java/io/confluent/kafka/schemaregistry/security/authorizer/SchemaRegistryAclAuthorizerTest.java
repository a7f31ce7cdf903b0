/*
 * Tests SchemaRegistryAclAuthorizer against ACLs that the ACL tool writes to a fresh topic. Each
 * test seeds ACLs with aclCommand, configures an authorizer on the same properties, checks
 * decisions built by request(), and shuts the authorizer down in finally. The first test also adds
 * an ACL while the authorizer runs and polls until the authorizer sees it. The second covers super
 * users, wildcard principals and subjects, and global operations; user and request are
 * package-visible so the RBAC test can reuse them.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_READ;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_WRITE;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.SUBJECT_DELETE;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.SUBJECT_READ;
import static io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation.SUBJECT_WRITE;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.confluent.kafka.schemaregistry.security.SecurityTestConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclAuthorizer;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.io.File;
import java.security.Principal;
import java.util.Properties;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.junit.Test;

public class SchemaRegistryAclAuthorizerTest {

  @Test
  public void authorizesByTheAclTopicAndFollowsIt() throws Exception {
    Properties props = SecurityTestConfig.properties();
    File config = SecurityTestConfig.write(props);
    // Granting on topic orders covers the subject orders-value, as the assertions show, but not
    // payments-value.
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
        "SUBJECT_READ", "--topic", "orders");
    SchemaRegistryAclAuthorizer authorizer = new SchemaRegistryAclAuthorizer();
    authorizer.configure(new SecureSchemaRegistryConfig(props), new SchemaRegistry());
    try {
      assertTrue(authorizer.authorize(request(user("alice"), "orders-value", SUBJECT_READ)));
      assertFalse(authorizer.authorize(request(user("alice"), "payments-value", SUBJECT_READ)));
      assertFalse(authorizer.authorize(request(user("alice"), "orders-value", SUBJECT_WRITE)));

      // This ACL is added after configure, so the authorizer can only learn of it from the ACL
      // topic, which is why the loop below polls.
      SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
          "SUBJECT_WRITE", "--subject", "orders-value");
      // Polls every 50 ms for at most 10 seconds; a missed update ends the loop quietly, and the
      // assertion after it is what fails.
      long deadline = System.currentTimeMillis() + 10000;
      while (!authorizer.authorize(request(user("alice"), "orders-value", SUBJECT_WRITE))
          && System.currentTimeMillis() < deadline) {
        Thread.sleep(50);
      }
      assertTrue(authorizer.authorize(request(user("alice"), "orders-value", SUBJECT_WRITE)));
    } finally {
      authorizer.shutdown();
    }
  }

  @Test
  public void superUsersWildcardsAndGlobalOperations() throws Exception {
    Properties props = SecurityTestConfig.properties();
    File config = SecurityTestConfig.write(props);
    // Principal "*" grants SUBJECT_READ on "shared" to every user; one --operation value may hold
    // several colon-separated operations, and subject "*" covers all subjects.
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "*", "--operation",
        "SUBJECT_READ", "--subject", "shared");
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "bob", "--operation",
        "GLOBAL_COMPATIBILITY_READ:SUBJECT_DELETE", "--subject", "*");
    SchemaRegistryAclAuthorizer authorizer = new SchemaRegistryAclAuthorizer();
    authorizer.configure(new SecureSchemaRegistryConfig(props), new SchemaRegistry());
    try {
      // admin is a super user through SecurityTestConfig and is allowed both with a plain
      // Principal and with a User KafkaPrincipal, with or without a subject.
      assertTrue(authorizer.authorize(request(user("admin"), null, GLOBAL_COMPATIBILITY_WRITE)));
      assertTrue(authorizer.authorize(request(
          new KafkaPrincipal(KafkaPrincipal.USER_TYPE, "admin"), "any", SUBJECT_DELETE)));

      assertTrue(authorizer.authorize(request(user("carol"), "shared", SUBJECT_READ)));
      // The wildcard grant covers only reading, so carol may not write "shared".
      assertFalse(authorizer.authorize(request(user("carol"), "shared", SUBJECT_WRITE)));
      assertTrue(authorizer.authorize(request(user("bob"), "anything", SUBJECT_DELETE)));

      // A global operation granted with subject "*" is allowed on a request with a null subject,
      // but only that operation: bob's GLOBAL_COMPATIBILITY_WRITE is denied.
      assertTrue(authorizer.authorize(request(
          new KafkaPrincipal(KafkaPrincipal.USER_TYPE, "bob"), null, GLOBAL_COMPATIBILITY_READ)));
      assertFalse(authorizer.authorize(request(user("bob"), null, GLOBAL_COMPATIBILITY_WRITE)));
      assertFalse(authorizer.authorize(request(user("carol"), null, GLOBAL_COMPATIBILITY_READ)));
      // A request with no principal is denied even on the subject that every user may read.
      assertFalse(authorizer.authorize(request(null, "shared", SUBJECT_READ)));
    } finally {
      authorizer.shutdown();
    }
  }

  /**
   * Principal's only abstract method is getName, so a lambda returning the name serves as one.
   */
  static Principal user(String name) {
    return () -> name;
  }

  /**
   * Only user, subject and operation are set; the last two constructor arguments are always null.
   */
  static AuthorizeRequest request(Principal user, String subject,
                                  SchemaRegistryResourceOperation operation) {
    return new AuthorizeRequest(user, subject, operation, null, null);
  }
}
