/*
 * Key of a subject ACL record: a principal and a subject, read and written as JSON through the
 * creator and the getters. Equality and the hash cover both fields, so two records with the same
 * pair name the same map entry.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The key of a principal's operations on one subject ("*" for every principal or subject).
 */
public class SubjectAclKey extends SchemaRegistryAclKey {

  private final String principal;
  private final String subject;

  @JsonCreator
  public SubjectAclKey(@JsonProperty("principal") String principal,
                       @JsonProperty("subject") String subject) {
    this.principal = principal;
    this.subject = subject;
  }

  @JsonProperty("principal")
  public String getPrincipal() {
    return principal;
  }

  @JsonProperty("subject")
  public String getSubject() {
    return subject;
  }

  @Override
  public boolean equals(Object o) {
    // Both fields must match, and a null field matches only null.
    return o instanceof SubjectAclKey && Objects.equals(principal, ((SubjectAclKey) o).principal)
        && Objects.equals(subject, ((SubjectAclKey) o).subject);
  }

  @Override
  public int hashCode() {
    return Objects.hash(principal, subject);
  }
}
