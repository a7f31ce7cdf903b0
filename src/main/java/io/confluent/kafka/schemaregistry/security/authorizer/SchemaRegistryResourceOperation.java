/*
 * Enumerates the operations a request can need and groups them into read-only sets. Authorizers
 * test membership in these sets to choose between subject rules and global rules.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * What a request does in the schema registry. Subject operations concern one subject; global
 * operations concern the registry as a whole. SCHEMA_READ reads a schema by its id, and is
 * allowed when the subject operation SUBJECT_READ is allowed on a subject that holds the schema.
 */
public enum SchemaRegistryResourceOperation {
  SUBJECT_READ,
  SUBJECT_WRITE,
  SUBJECT_DELETE,
  SUBJECT_COMPATIBILITY_READ,
  SUBJECT_COMPATIBILITY_WRITE,
  /**
   * In neither set, so an ACL cannot grant SCHEMA_READ directly.
   */
  SCHEMA_READ,
  GLOBAL_READ,
  GLOBAL_COMPATIBILITY_READ,
  GLOBAL_COMPATIBILITY_WRITE,
  /**
   * Also in no set, so both authorizers deny it if asked, and SchemaRegistryOperations has no RBAC
   * operation for it.
   */
  AUTHORIZATION_NOT_REQUIRED;

  public static final Set<SchemaRegistryResourceOperation> SUBJECT_RESOURCE_OPERATIONS =
      Collections.unmodifiableSet(EnumSet.of(SUBJECT_READ, SUBJECT_WRITE, SUBJECT_DELETE,
          SUBJECT_COMPATIBILITY_READ, SUBJECT_COMPATIBILITY_WRITE));

  public static final Set<SchemaRegistryResourceOperation> GLOBAL_RESOURCE_OPERATIONS =
      Collections.unmodifiableSet(EnumSet.of(GLOBAL_READ, GLOBAL_COMPATIBILITY_READ,
          GLOBAL_COMPATIBILITY_WRITE));

  /** The operations an ACL can grant: the subject and the global ones. */
  public static final Set<SchemaRegistryResourceOperation> ACL_COMMAND_OPERATIONS;

  static {
    // EnumSet.copyOf accepts the unmodifiable wrapper because it is non-empty. The copy is
    // mutable, so the global operations can be added before the result is wrapped again.
    Set<SchemaRegistryResourceOperation> aclOperations =
        EnumSet.copyOf(SUBJECT_RESOURCE_OPERATIONS);
    aclOperations.addAll(GLOBAL_RESOURCE_OPERATIONS);
    ACL_COMMAND_OPERATIONS = Collections.unmodifiableSet(aclOperations);
  }
}
