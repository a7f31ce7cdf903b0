/*
 * Holds the two ways a request can name a scope, a Scope given directly or the name of a
 * registered cluster, and passes both on unchanged for validation to resolve. The constructor
 * checks nothing, so both, one or neither may be set.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.Scope;

import java.util.Objects;

/**
 * A scope as a request gives it: either the scope itself, {"scope": {"clusters":
 * {"kafka-cluster": "id"}}}, or the name of a cluster of the cluster registry, {"clusterName":
 * "orders"}. The validation decides which combinations are accepted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MdsScope {

  /**
   * With NON_NULL inclusion a null field is left out of the written JSON rather than written as
   * null.
   */
  private final Scope scope;
  private final String clusterName;

  @JsonCreator
  public MdsScope(@JsonProperty("scope") Scope scope,
                  @JsonProperty("clusterName") String clusterName) {
    this.scope = scope;
    this.clusterName = clusterName;
  }

  @JsonProperty("scope")
  public Scope scope() {
    return scope;
  }

  @JsonProperty("clusterName")
  public String clusterName() {
    return clusterName;
  }

  @Override
  public boolean equals(Object o) {
    // Equal only when both fields match, two nulls counting as a match, so a scope given by name
    // never equals the same scope given directly.
    return o instanceof MdsScope && Objects.equals(scope, ((MdsScope) o).scope)
        && Objects.equals(clusterName, ((MdsScope) o).clusterName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(scope, clusterName);
  }

  @Override
  public String toString() {
    // When both fields are set only the scope is shown; when neither is, the text is "clusterName
    // null".
    return scope != null ? scope.toString() : "clusterName " + clusterName;
  }
}
