/*
 * Stand-in for the security plug-in's RBAC role (not to be had): a name and its access policies,
 * keyed by the type of scope they are meant for (such as "kafka-cluster").
 */
package io.confluent.security.rbac;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Role {

  private final String name;
  private final Map<String, AccessPolicy> accessPolicies;

  @JsonCreator
  public Role(@JsonProperty("name") String name,
              @JsonProperty("policies") Map<String, AccessPolicy> accessPolicies) {
    this.name = Objects.requireNonNull(name, "role name");
    this.accessPolicies = accessPolicies == null ? Collections.emptyMap()
        : Collections.unmodifiableMap(new LinkedHashMap<>(accessPolicies));
  }

  @JsonProperty("name")
  public String name() {
    return name;
  }

  @JsonProperty("policies")
  public Map<String, AccessPolicy> accessPolicies() {
    return accessPolicies;
  }

  /** True for a resource role, which is bound to resource patterns rather than a whole scope. */
  public boolean bindWithResource() {
    return accessPolicies.values().stream().anyMatch(AccessPolicy::bindWithResource);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Role && name.equals(((Role) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
