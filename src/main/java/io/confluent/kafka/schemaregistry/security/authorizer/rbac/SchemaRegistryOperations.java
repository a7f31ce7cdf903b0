/*
 * A static, non-instantiable table that translates registry operations into the RBAC Operation and
 * ResourceType the metadata service understands. The static initializer fills the map once.
 * operationFor looks up the action name. resourceTypeFor first validates the operation through
 * that same lookup, then picks Cluster for global operations and Subject for everything else.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.rbac;

import io.confluent.kafka.schemaregistry.rest.exceptions.RestSchemaRegistryException;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The RBAC resource type and operation of each schema registry operation: the subject operations
 * (and SCHEMA_READ, which reads the subjects that hold the schema) on the resource type Subject,
 * the global ones on the registry's Cluster.
 */
public final class SchemaRegistryOperations {

  public static final ResourceType SUBJECT = new ResourceType("Subject");
  public static final ResourceType CLUSTER = new ResourceType("Cluster");
  /** The name of the registry's cluster resource for the global operations. */
  public static final String CLUSTER_RESOURCE_NAME = "schema-registry-cluster";

  /**
   * Several entries share an action name (SUBJECT_READ, SCHEMA_READ and GLOBAL_READ all map to
   * Read); the resource type tells them apart.
   */
  private static final Map<SchemaRegistryResourceOperation, Operation> OPERATIONS =
      new EnumMap<>(SchemaRegistryResourceOperation.class);

  static {
    OPERATIONS.put(SchemaRegistryResourceOperation.SUBJECT_READ, new Operation("Read"));
    OPERATIONS.put(SchemaRegistryResourceOperation.SUBJECT_WRITE, new Operation("Write"));
    OPERATIONS.put(SchemaRegistryResourceOperation.SUBJECT_DELETE, new Operation("Delete"));
    OPERATIONS.put(SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_READ,
        new Operation("ReadCompatibility"));
    OPERATIONS.put(SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_WRITE,
        new Operation("AlterCompatibility"));
    // Read because the RBAC authorizer checks SCHEMA_READ as a read of each subject that holds the
    // schema.
    OPERATIONS.put(SchemaRegistryResourceOperation.SCHEMA_READ, new Operation("Read"));
    OPERATIONS.put(SchemaRegistryResourceOperation.GLOBAL_READ, new Operation("Read"));
    OPERATIONS.put(SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_READ,
        new Operation("ReadCompatibility"));
    OPERATIONS.put(SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_WRITE,
        new Operation("AlterCompatibility"));
  }

  private SchemaRegistryOperations() {
  }

  /** Throws RestSchemaRegistryException for one without (AUTHORIZATION_NOT_REQUIRED). */
  public static Operation operationFor(SchemaRegistryResourceOperation operation) {
    // EnumMap.get returns null both for AUTHORIZATION_NOT_REQUIRED and for a null argument, and
    // both end in the exception.
    Operation rbacOperation = OPERATIONS.get(operation);
    if (rbacOperation == null) {
      throw new RestSchemaRegistryException("No RBAC operation for " + operation);
    }
    return rbacOperation;
  }

  /** Throws RestSchemaRegistryException for one without (AUTHORIZATION_NOT_REQUIRED). */
  public static ResourceType resourceTypeFor(SchemaRegistryResourceOperation operation) {
    // Called only so an unmapped operation throws instead of getting a default resource type; its
    // result is discarded.
    operationFor(operation);
    // Example: GLOBAL_COMPATIBILITY_WRITE gives CLUSTER, while SUBJECT_DELETE and SCHEMA_READ give
    // SUBJECT.
    return SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS.contains(operation)
        ? CLUSTER : SUBJECT;
  }
}
