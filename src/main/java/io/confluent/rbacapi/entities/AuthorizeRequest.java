/*
 * Request body asking whether one principal may perform a list of actions. Jackson binds it, and
 * bean validation checks it before use.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.rbacapi.validation.v1.V1ValidPrincipal;
import io.confluent.security.authorizer.Action;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * The body of an authorization request: the principal, and the actions to decide for it, such as
 * {"userPrincipal": "User:alice", "actions": [{"scope": {"clusters": {"kafka-cluster": "id"}},
 * "resourceType": "Topic", "resourceName": "orders", "operation": "Read"}]}.
 */
public class AuthorizeRequest {

  /**
   * The string must pass V1ValidPrincipal; a null value is kept as given.
   */
  @V1ValidPrincipal
  @JsonProperty("userPrincipal")
  public final String userPrincipal;

  /**
   * At least one action is required and none may be null, so a missing or empty list fails
   * validation.
   */
  @NotEmpty
  @JsonProperty("actions")
  public final List<@NotNull Action> actions;

  @JsonCreator
  public AuthorizeRequest(@JsonProperty("userPrincipal") String userPrincipal,
                          @JsonProperty("actions") List<Action> actions) {
    this.userPrincipal = userPrincipal;
    this.actions = actions;
  }
}
