/*
 * The value for a GLOBAL key: a principal and its set of global operations, both stored by the
 * superclass.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;

import java.util.Set;

/**
 * The global operations a principal is allowed.
 */
public class GlobalAclValue extends SchemaRegistryAclValue {

  /**
   * Jackson maps the JSON fields principal and operations directly to the superclass constructor
   * when ACL records are read back.
   */
  @JsonCreator
  public GlobalAclValue(@JsonProperty("principal") String principal,
                        @JsonProperty("operations")
                            Set<SchemaRegistryResourceOperation> operations) {
    super(principal, operations);
  }
}
