/*
 * Request body for searching or deleting centralized ACLs, bound by Jackson: the scope and a Kafka
 * AclBindingFilter to match against.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.Scope;

import javax.validation.constraints.NotNull;

import org.apache.kafka.common.acl.AclBindingFilter;

/**
 * The body of a search or deletion of centralized ACLs: the scope and a filter, such as
 * {"scope": {...}, "aclBindingFilter": {"patternFilter": {"resourceType": "TOPIC", "name": null,
 * "patternType": "ANY"}, "entryFilter": {"principal": "User:bob", "host": null, "operation":
 * "ANY", "permissionType": "ANY"}}}.
 */
public class AclFilterRequest {

  @JsonProperty("scope")
  public final Scope scope;

  /**
   * Bean validation rejects a body without a filter. The scope has no constraint, so it may arrive
   * null.
   */
  @NotNull
  @JsonProperty("aclBindingFilter")
  public final AclBindingFilter aclBindingFilter;

  @JsonCreator
  public AclFilterRequest(@JsonProperty("scope") Scope scope,
                          @JsonProperty("aclBindingFilter") AclBindingFilter aclBindingFilter) {
    this.scope = scope;
    this.aclBindingFilter = aclBindingFilter;
  }
}
