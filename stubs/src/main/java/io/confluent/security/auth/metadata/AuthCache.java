/*
 * Stand-in for the security plug-in's metadata cache (not to be had; the real one is fed from the
 * broker's metadata topic): the roles, the role bindings and centralized ACLs per scope, and the
 * groups of each user, all in memory. Written only through AuthStore's AuthWriter. The groups come
 * from the stand-in setting GROUPS_CONFIG, such as "alice=ops,dev;bob=dev".
 */
package io.confluent.security.auth.metadata;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.RbacRoles;
import io.confluent.security.rbac.RoleBinding;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public class AuthCache {

  public static final String GROUPS_CONFIG = "confluent.metadata.stand-in.user.groups";
  public static final String GROUP_TYPE = "Group";

  private final RbacRoles rbacRoles;
  private final Map<String, Set<KafkaPrincipal>> groups = new HashMap<>();
  private final Map<Scope, Set<RoleBinding>> roleBindings = new HashMap<>();
  private final Map<Scope, Set<AclBinding>> aclBindings = new HashMap<>();

  public AuthCache(RbacRoles rbacRoles, Map<String, ?> configs) {
    this.rbacRoles = rbacRoles;
    Object groupsConfig = configs.get(GROUPS_CONFIG);
    if (groupsConfig != null) {
      for (String entry : groupsConfig.toString().split(";")) {
        String[] userGroups = entry.split("=", 2);
        if (userGroups.length == 2) {
          groups.put(userGroups[0].trim(), Arrays.stream(userGroups[1].split(","))
              .map(String::trim).filter(g -> !g.isEmpty())
              .map(g -> new KafkaPrincipal(GROUP_TYPE, g)).collect(Collectors.toSet()));
        }
      }
    }
  }

  public RbacRoles rbacRoles() {
    return rbacRoles;
  }

  /** The groups of a user principal; empty for other principals. */
  public synchronized Set<KafkaPrincipal> groups(KafkaPrincipal principal) {
    if (!KafkaPrincipal.USER_TYPE.equals(principal.getPrincipalType())) {
      return Collections.emptySet();
    }
    return new HashSet<>(groups.getOrDefault(principal.getName(), Collections.emptySet()));
  }

  /** The role bindings made exactly in this scope. */
  public synchronized Set<RoleBinding> rbacRoleBindings(Scope scope) {
    return new HashSet<>(roleBindings.getOrDefault(scope, Collections.emptySet()));
  }

  /** The role bindings made in any of these scopes. */
  public synchronized Set<RoleBinding> rbacRoleBindings(Set<Scope> scopes) {
    return scopes.stream().flatMap(s -> rbacRoleBindings(s).stream()).collect(Collectors.toSet());
  }

  /** The centralized ACL bindings made exactly in this scope that match the filter. */
  public synchronized Set<AclBinding> aclBindings(Scope scope, AclBindingFilter filter) {
    return aclBindings.getOrDefault(scope, Collections.emptySet()).stream()
        .filter(filter::matches).collect(Collectors.toSet());
  }

  /** The scopes that hold role bindings or ACLs. */
  public synchronized Set<Scope> knownScopes() {
    Set<Scope> scopes = new HashSet<>(roleBindings.keySet());
    scopes.addAll(aclBindings.keySet());
    return scopes;
  }

  synchronized void putRoleBinding(KafkaPrincipal principal, String role, Scope scope,
                                   Collection<ResourcePattern> addedResources) {
    RoleBinding existing = removeRoleBinding(principal, role, scope);
    Set<ResourcePattern> resources = new LinkedHashSet<>();
    if (existing != null) {
      resources.addAll(existing.resources());
    }
    resources.addAll(addedResources);
    roleBindings.computeIfAbsent(scope, s -> new HashSet<>())
        .add(new RoleBinding(principal, role, scope, resources));
  }

  /** Removes the binding of the role to the principal in the scope and returns it, or null. */
  synchronized RoleBinding removeRoleBinding(KafkaPrincipal principal, String role, Scope scope) {
    Set<RoleBinding> bindings = roleBindings.getOrDefault(scope, Collections.emptySet());
    RoleBinding found = bindings.stream()
        .filter(rb -> rb.principal().equals(principal) && rb.role().equals(role))
        .findFirst().orElse(null);
    if (found != null) {
      bindings.remove(found);
      if (bindings.isEmpty()) {
        roleBindings.remove(scope);
      }
    }
    return found;
  }

  synchronized void addAclBindings(Scope scope, Collection<AclBinding> bindings) {
    aclBindings.computeIfAbsent(scope, s -> new HashSet<>()).addAll(bindings);
  }

  synchronized Set<AclBinding> removeAclBindings(Scope scope, AclBindingFilter filter) {
    Set<AclBinding> removed = aclBindings(scope, filter);
    Set<AclBinding> bindings = aclBindings.get(scope);
    if (bindings != null) {
      bindings.removeAll(removed);
      if (bindings.isEmpty()) {
        aclBindings.remove(scope);
      }
    }
    return removed;
  }
}
