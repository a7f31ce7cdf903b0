/*
 * Response body listing the role bindings in one scope that a caller may manage, grouped by the
 * principal each binds. Callers add bindings one at a time. Principals are sorted by their string
 * form, and each principal's list keeps the order of the add calls. A binding is either a cluster
 * binding or a resource binding with a pattern.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * The role bindings of a scope that a principal may manage, by the principal they bind, such as
 * {"scope": {"clusters": {...}}, "bindings": {"User:bob": [{"role": "DeveloperRead",
 * "resourcePattern": {...}, "alterable": true}, {"role": "Operator", "alterable": false}]}}:
 * each binding says whether the principal may also change it.
 */
public class ManagedRoleBindings {

  private final Scope scope;
  /**
   * Keyed by principal.toString(), such as "User:bob", so keys sort as plain strings with the type
   * first.
   */
  private final Map<String, List<ManagedBinding>> bindings = new TreeMap<>();

  public ManagedRoleBindings(Scope scope) {
    this.scope = scope;
  }

  public void add(KafkaPrincipal principal, ManagedBinding binding) {
    // The first binding for a principal creates its list. Nothing checks for repeats, so the same
    // binding added twice appears twice.
    bindings.computeIfAbsent(principal.toString(), p -> new ArrayList<>()).add(binding);
  }

  @JsonProperty("scope")
  public Scope scope() {
    return scope;
  }

  @JsonProperty("bindings")
  public Map<String, List<ManagedBinding>> bindings() {
    return bindings;
  }

  /** A binding of a role, and whether the principal may change it. */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public abstract static class ManagedBinding {
    @JsonProperty("role")
    public final String role;
    @JsonProperty("alterable")
    public final boolean alterable;

    /**
     * Package-private, so bindings can only be created through the subclasses here and in this
     * package.
     */
    ManagedBinding(String role, boolean alterable) {
      this.role = role;
      this.alterable = alterable;
    }
  }

  /** A cluster role bound in the whole scope. */
  public static class ManagedClusterBinding extends ManagedBinding {
    public ManagedClusterBinding(String role, boolean alterable) {
      super(role, alterable);
    }
  }

  /** A resource role bound on one resource pattern. */
  public static class ManagedResourceBinding extends ManagedBinding {
    @JsonProperty("resourcePattern")
    public final ResourcePattern resourcePattern;

    public ManagedResourceBinding(String role, ResourcePattern resourcePattern, boolean alterable) {
      super(role, alterable);
      this.resourcePattern = resourcePattern;
    }
  }
}
