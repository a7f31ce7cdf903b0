/*
 * Base of the ACL record values, a principal and its operations; Jackson reads the "valuetype"
 * field to pick which subclass to build.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;

import java.util.EnumSet;
import java.util.Set;

/**
 * The value of a record of the ACL topic: every operation the principal is allowed, as JSON with
 * its "valuetype" SUBJECT or GLOBAL. The operations are kept as an EnumSet.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "valuetype")
@JsonSubTypes({
    // These names are the "valuetype" strings stored in the topic. A record that carries a name
    // not listed here cannot be decoded.
    @JsonSubTypes.Type(value = SubjectAclValue.class, name = "SUBJECT"),
    @JsonSubTypes.Type(value = GlobalAclValue.class, name = "GLOBAL")
})
public abstract class SchemaRegistryAclValue {

  private final String principal;
  private final Set<SchemaRegistryResourceOperation> operations;

  protected SchemaRegistryAclValue(String principal,
                                   Set<SchemaRegistryResourceOperation> operations) {
    this.principal = principal;
    // Copying into a fresh EnumSet turns a null or missing list into an empty set, collapses
    // duplicates and iterates in enum declaration order. Later changes to the caller's set do not
    // show here.
    this.operations = EnumSet.noneOf(SchemaRegistryResourceOperation.class);
    if (operations != null) {
      this.operations.addAll(operations);
    }
  }

  @JsonProperty("principal")
  public String getPrincipal() {
    return principal;
  }

  @JsonProperty("operations")
  public Set<SchemaRegistryResourceOperation> getOperations() {
    return operations;
  }
}
