/*
 * Decides requests from in-memory maps of ACLs that a background reader keeps in step with the ACL
 * topic. configure parses the super users, makes sure the topic exists with one partition, and
 * starts the reader with the two shared maps. It then blocks until the reader reaches a freshly
 * written marker, so decisions reflect every ACL written before startup. authorize only reads the
 * maps and never calls Kafka. It expands the principal into its names plus "*", then checks them
 * against subject, wildcard-subject and global entries.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizeRequest;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizerException;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAuthorizer;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Authorizes by the ACLs of the ACL topic (confluent.schema.registry.acl.topic), which
 * SchemaRegistryAclCommand writes and a SchemaRegistryAclReaderThread keeps reading. The super
 * users of confluent.topic.acl.super.users may do everything. Otherwise a subject operation needs
 * an ACL of the principal (or "*") on the subject (or "*"), a global operation a global ACL of the
 * principal (or "*"), and SCHEMA_READ SUBJECT_READ on a subject that holds the schema. A principal
 * is known by its name ("alice") and its Kafka form ("User:alice").
 */
public class SchemaRegistryAclAuthorizer implements SchemaRegistryAuthorizer {

  /**
   * A wildcard used both as a principal name and as a subject name.
   */
  private static final String ANY = "*";

  /**
   * Maps principal name to subject to operations. The reader thread writes it and request threads
   * read it, hence the concurrent map.
   */
  private final Map<String, Map<String, Set<SchemaRegistryResourceOperation>>> subjectOperations =
      new ConcurrentHashMap<>();
  /**
   * Maps principal name to global operations, shared with the reader in the same way.
   */
  private final Map<String, Set<SchemaRegistryResourceOperation>> globalOperations =
      new ConcurrentHashMap<>();
  private Set<String> superUsers;
  private SchemaRegistry schemaRegistry;
  private SchemaRegistryAclAuthorizerUtils aclAuthorizerUtils;
  private SchemaRegistryAclReaderThread aclReaderThread;

  @Override
  public void configure(SecureSchemaRegistryConfig config, SchemaRegistry schemaRegistry)
      throws AuthorizerException {
    this.schemaRegistry = schemaRegistry;
    // A semicolon-separated list; entries are trimmed and blanks dropped, so "User:a; ;alice"
    // gives {User:a, alice}.
    superUsers = Arrays.stream(config.getString(
        SecureSchemaRegistryConfig.CONFLUENT_TOPIC_ACL_SUPER_USERS_CONFIG).split(";"))
        .map(String::trim).filter(user -> !user.isEmpty()).collect(Collectors.toSet());
    int timeoutMs = config.getInt(SchemaRegistryConfig.KAFKASTORE_INIT_TIMEOUT_CONFIG);
    // One marker and one serializer are shared: the utils write the marker, and the reader skips
    // it.
    NoopKey noopKey = new NoopKey();
    AclMessageSerializer serializer = new AclMessageSerializer();
    try {
      aclAuthorizerUtils = new SchemaRegistryAclAuthorizerUtils(config, config.aclTopic(),
          timeoutMs, config.bootstrapBrokers(), serializer, noopKey);
      // Runs before the reader starts; it creates the topic if missing and requires exactly one
      // partition.
      aclAuthorizerUtils.createOrVerifySchemaTopic();
      aclReaderThread = new SchemaRegistryAclReaderThread(config, config.bootstrapBrokers(),
          config.aclTopic(), noopKey, serializer, "sr-acl-authorizer", subjectOperations,
          globalOperations);
      aclReaderThread.start();
      // The marker's offset is the end the reader must reach. Waiting for it makes ACLs written
      // before configure visible to the first request.
      aclReaderThread.waitUntilOffset(aclAuthorizerUtils.getLatestOffset(timeoutMs), timeoutMs,
          TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // Stops whatever was already started before rethrowing, so a failed configure leaves no
      // reader or producer running.
      shutdown();
      throw new AuthorizerException("Could not read the ACL topic " + config.aclTopic(), e);
    }
  }

  @Override
  public boolean authorize(AuthorizeRequest request) {
    Principal user = request.getUser();
    if (user == null || user.getName() == null) {
      return false;
    }
    Set<String> names = names(user);
    // A super user may be listed in either form, "alice" or "User:alice".
    if (names.stream().anyMatch(superUsers::contains)) {
      return true;
    }
    // Added after the super-user check, so a "*" in the super-user list does not match everyone.
    names.add(ANY);
    SchemaRegistryResourceOperation operation = request.getSchemaRegistryResourceOperation();
    if (operation == SchemaRegistryResourceOperation.SCHEMA_READ) {
      Integer id = request.schemaId();
      // Denied when the id is missing. Otherwise it is enough that the names have SUBJECT_READ on
      // any subject holding the schema, either directly or through a "*" subject entry.
      return id != null && schemaRegistry.subjectsOf(id).stream().anyMatch(
          subject -> allowed(names, subject, SchemaRegistryResourceOperation.SUBJECT_READ));
    }
    if (SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.contains(operation)) {
      // Example: alice asking SUBJECT_WRITE on orders is allowed by an entry under alice,
      // User:alice or * for either orders or *.
      return request.getSubject() != null && allowed(names, request.getSubject(), operation);
    }
    if (SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS.contains(operation)) {
      // Global operations consult only globalOperations, never the subject entries.
      return names.stream().anyMatch(name ->
          globalOperations.getOrDefault(name, Collections.emptySet()).contains(operation));
    }
    // Reached for AUTHORIZATION_NOT_REQUIRED and for a null operation.
    return false;
  }

  private boolean allowed(Set<String> names, String subject,
                          SchemaRegistryResourceOperation operation) {
    // Tries each name, first with the exact subject and then with the "*" subject; the first match
    // wins.
    for (String name : names) {
      Map<String, Set<SchemaRegistryResourceOperation>> bySubject =
          subjectOperations.getOrDefault(name, Collections.emptyMap());
      if (bySubject.getOrDefault(subject, Collections.emptySet()).contains(operation)
          || bySubject.getOrDefault(ANY, Collections.emptySet()).contains(operation)) {
        return true;
      }
    }
    return false;
  }

  /** The principal's name and its Kafka form, such as "alice" and "User:alice". */
  private static Set<String> names(Principal user) {
    Set<String> names = new LinkedHashSet<>();
    names.add(user.getName());
    // A KafkaPrincipal's toString is already its Kafka form; other principals get the User type
    // prefixed. The set stays mutable because authorize adds "*" to it.
    names.add(user instanceof KafkaPrincipal ? user.toString()
        : KafkaPrincipal.USER_TYPE + ":" + user.getName());
    return names;
  }

  @Override
  public void shutdown() {
    // The null checks let this run from configure's failure path, when only some parts exist.
    if (aclReaderThread != null) {
      aclReaderThread.shutdown();
    }
    if (aclAuthorizerUtils != null) {
      aclAuthorizerUtils.shutdown();
    }
  }
}
