/*
 * Identifies the record that holds a principal's global operations, read by Jackson from the
 * "principal" field. equals and hashCode compare only the principal, so two keys for the same
 * principal are interchangeable as map keys.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The key of a principal's global operations ("*" for every principal).
 */
public class GlobalAclKey extends SchemaRegistryAclKey {

  private final String principal;

  @JsonCreator
  public GlobalAclKey(@JsonProperty("principal") String principal) {
    this.principal = principal;
  }

  @JsonProperty("principal")
  public String getPrincipal() {
    return principal;
  }

  @Override
  public boolean equals(Object o) {
    // Through Objects.equals, two keys with a null principal are equal.
    return o instanceof GlobalAclKey && Objects.equals(principal, ((GlobalAclKey) o).principal);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(principal);
  }
}
