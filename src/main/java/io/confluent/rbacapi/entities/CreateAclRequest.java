/*
 * Request body for creating centralized ACLs: a scope and the Kafka AclBindings to add, bound by
 * Jackson.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.Scope;

import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.apache.kafka.common.acl.AclBinding;

/**
 * The body of a creation of centralized ACLs: the scope and the ACL bindings, such as
 * {"scope": {"clusters": {"kafka-cluster": "id"}}, "aclBindings": [{"pattern": {"resourceType":
 * "TOPIC", "name": "orders", "patternType": "LITERAL"}, "entry": {"principal": "User:bob",
 * "host": "*", "operation": "READ", "permissionType": "ALLOW"}}]}.
 */
public class CreateAclRequest {

  @JsonProperty("scope")
  public final Scope scope;

  /**
   * Because the constructor turns null into an empty list, a missing "aclBindings" also fails this
   * check rather than passing as null.
   */
  @NotEmpty
  @JsonProperty("aclBindings")
  public final List<@NotNull AclBinding> aclBindings;

  @JsonCreator
  public CreateAclRequest(@JsonProperty("scope") Scope scope,
                          @JsonProperty("aclBindings") List<AclBinding> aclBindings) {
    this.scope = scope;
    this.aclBindings = aclBindings == null ? Collections.emptyList() : aclBindings;
  }
}
