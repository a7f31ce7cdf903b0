/*
 * Binds the JSON body of a resource role binding, folding the two scope properties into one
 * MdsScope and keeping the resource patterns for bean validation.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;

import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * The body of a resource role binding: the scope (or a registered cluster's name) and the
 * resource patterns, such as {"scope": {"clusters": {"kafka-cluster": "id"}}, "resourcePatterns":
 * [{"resourceType": "Topic", "name": "orders", "patternType": "PREFIXED"}]}.
 */
public class ResourcesRequest {

  /**
   * Kept out of the JSON under its own name; the scope and clusterName properties reach it only
   * through the constructor.
   */
  @JsonIgnore
  public final MdsScope mdsScope;

  @NotEmpty
  @JsonProperty("resourcePatterns")
  public final List<@NotNull ResourcePattern> resourcePatterns;

  @JsonCreator
  public ResourcesRequest(@JsonProperty("scope") Scope scope,
                          @JsonProperty("clusterName") String clusterName,
                          @JsonProperty("resourcePatterns") List<ResourcePattern> resourcePatterns) {
    // Both scope forms are wrapped together even when both or neither was sent; choosing between
    // them is left to validation.
    this.mdsScope = new MdsScope(scope, clusterName);
    // A missing resourcePatterns becomes an empty list, which @NotEmpty still rejects, so code
    // reading the field never meets null.
    this.resourcePatterns = resourcePatterns == null ? Collections.emptyList() : resourcePatterns;
  }
}
