/*
 * A value for one subject: the base's principal and operations plus the subject name, built when
 * "valuetype" is SUBJECT.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;

import java.util.Set;

/**
 * The operations a principal is allowed on a subject.
 */
public class SubjectAclValue extends SchemaRegistryAclValue {

  private final String subject;

  @JsonCreator
  public SubjectAclValue(@JsonProperty("principal") String principal,
                         @JsonProperty("subject") String subject,
                         @JsonProperty("operations")
                             Set<SchemaRegistryResourceOperation> operations) {
    // The base constructor copies the operations into an EnumSet, so a record without "operations"
    // yields an empty set rather than null.
    super(principal, operations);
    this.subject = subject;
  }

  @JsonProperty("subject")
  public String getSubject() {
    return subject;
  }
}
