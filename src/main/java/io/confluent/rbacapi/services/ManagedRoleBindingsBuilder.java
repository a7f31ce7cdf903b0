/*
 * Works out which role bindings a principal may see and change within a scope and the ancestors of
 * that scope, up to but not including the root scope. build() fetches the bindings for that scope
 * hierarchy from the auth cache. It then keeps resource-bound bindings whose patterns the
 * principal may describe, and cluster-level bindings when the principal has cluster-wide describe
 * access. It flags each kept binding with whether it may be altered. ScopedClusterPermissions
 * holds the per-scope permission checks that both build() and canAlterAccess() rely on, so both
 * apply the same rule.
 */
package io.confluent.rbacapi.services;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.rbacapi.entities.ManagedRoleBindings;
import io.confluent.rbacapi.utils.RoleAccessUtils;
import io.confluent.rbacapi.utils.RoleUtils;
import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.Role;
import io.confluent.security.rbac.RoleBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Gathers the permissions of a principal within a given scope and builds the managed role bindings
 * which are accessible to that principal.
 */
public class ManagedRoleBindingsBuilder {
  private final AuthCache authCache;
  /**
   * Builds one ClusterPermissions per scope level inside ScopedClusterPermissions; the
   * package-private constructor lets a test supply its own.
   */
  private final ClusterPermissionsBuilder clusterPermissionsBuilder;

  public ManagedRoleBindingsBuilder(AuthCache authCache) {
    this(authCache, new ClusterPermissionsBuilder());
  }

  @VisibleForTesting
  ManagedRoleBindingsBuilder(AuthCache authCache, ClusterPermissionsBuilder clusterPermissionsBuilder) {
    this.authCache = authCache;
    this.clusterPermissionsBuilder = clusterPermissionsBuilder;
  }


  /**
   * Result is scoped to the requested scope, but bindings from its ancestor scopes are included
   * too; resourceType ALL keeps resource patterns of every type.
   */
  public ManagedRoleBindings build(Scope scope,
                                   KafkaPrincipal principal,
                                   ResourceType resourceType) {
    ManagedRoleBindings managedRoleBindings = new ManagedRoleBindings(scope);
    // Role definitions are looked up by the role name each binding carries, so a binding naming an
    // unknown role is dropped below.
    Map<String, Role> allRolesByName = RoleUtils.mapRolesByName(authCache.rbacRoles().roles());

    Set<Scope> scopes = scopeHierarchy(scope);
    Set<RoleBinding> roleBindings = authCache.rbacRoleBindings(scopes);

    // With no bindings anywhere in the hierarchy the result is empty, and no permissions are
    // computed.
    if (roleBindings == null || roleBindings.isEmpty()) {
      return managedRoleBindings;
    }

    ScopedClusterPermissions clusterPermissions =
        new ScopedClusterPermissions(scopes, principal, resourceType, allRolesByName, roleBindings);

    roleBindings.forEach(rb -> {
      Role role = allRolesByName.get(rb.role());
      if (role == null) {
        return;
      }

      // Resource-bound roles yield one entry per matching resource pattern; other roles yield a
      // single cluster entry that is gated on cluster-wide access rather than on any pattern.
      if (role.bindWithResource()) {
        rb.resources()
            .stream()
            .filter(byResourceType(resourceType))
            .filter(resourcePattern -> clusterPermissions.canDescribeAccess(resourcePattern))
            .map(resourcePattern -> new ManagedRoleBindings.ManagedResourceBinding(role.name(), resourcePattern,
                clusterPermissions.canAlterAccess(resourcePattern)))
            .forEach(managedResourceBinding -> managedRoleBindings
                .add(rb.principal(), managedResourceBinding));
      } else if (clusterPermissions.isClusterRoleDescribeAccess()) {
        // The alter flag is the same for every cluster binding, because it comes from
        // cluster-level access over all scope levels.
        managedRoleBindings.add(rb.principal(), new ManagedRoleBindings.ManagedClusterBinding(role.name(),
            clusterPermissions.isClusterRoleAlterAccess()));
      }
    });

    return managedRoleBindings;
  }


  /**
   * Whether the principal may alter the role bindings of every one of the resource patterns in
   * this scope, by the rule that build() marks a resource binding alterable with.
   */
  public boolean canAlterAccess(Scope scope,
                                KafkaPrincipal principal,
                                Collection<ResourcePattern> resourcePatterns) {
    Set<Scope> scopes = scopeHierarchy(scope);
    Set<RoleBinding> roleBindings = authCache.rbacRoleBindings(scopes);
    // Returns false when the hierarchy holds no bindings; otherwise an empty pattern collection
    // gives true, because allMatch on an empty stream is true.
    if (roleBindings == null || roleBindings.isEmpty()) {
      return false;
    }
    ScopedClusterPermissions clusterPermissions = new ScopedClusterPermissions(scopes, principal,
        ResourceType.ALL, RoleUtils.mapRolesByName(authCache.rbacRoles().roles()), roleBindings);
    return resourcePatterns.stream().allMatch(clusterPermissions::canAlterAccess);
  }

  private static Predicate<ResourcePattern> byResourceType(ResourceType resourceType) {
    // ALL acts as a wildcard; any other type must equal the pattern's own resource type.
    return resourcePattern -> resourceType.equals(ResourceType.ALL)
        || resourcePattern.resourceType().equals(resourceType);
  }

  /**
   * Only User principals are expanded with their groups from the auth cache, so a group principal
   * is checked by itself alone.
   */
  private Set<KafkaPrincipal> getPrincipalAndGroups(KafkaPrincipal principal) {
    Set<KafkaPrincipal> targetPrincipals = new HashSet<>();
    targetPrincipals.add(principal);

    if (StringUtils.equals(KafkaPrincipal.USER_TYPE, principal.getPrincipalType())) {
      targetPrincipals.addAll(authCache.groups(principal));
    }

    return targetPrincipals;
  }

  private boolean hasParentScope(Scope scope) {
    // The root scope is never treated as a parent, so it never joins the hierarchy as an ancestor.
    return scope.parent() != null && !scope.parent().equals(Scope.ROOT_SCOPE);
  }

  private Set<Scope> scopeHierarchy(Scope scope) {
    Set<Scope> scopes = new HashSet<>();
    scopes.add(scope);

    // For a scope whose parent P has the root as its parent, this yields {scope, P}.
    while (hasParentScope(scope)) {
      scope = scope.parent();
      scopes.add(scope);
    }
    return scopes;
  }

  /**
   * Holds one ClusterPermissions per scope level that has bindings, and ORs them together: access
   * granted at any level counts as granted.
   */
  private class ScopedClusterPermissions {
    private boolean clusterRoleDescribeAccess;
    private boolean clusterRoleAlterAccess;

    private List<ClusterPermissions> clusterPermissionsHierarchy = new ArrayList<>();

    private ScopedClusterPermissions(final Set<Scope> scopes, final KafkaPrincipal principal,
                                     final ResourceType resourceType,
                                     final Map<String, Role> allRolesByName,
                                     final Set<RoleBinding> roleBindings) {
      Map<Scope, Set<RoleBinding>> roleBindingsByScope = roleBindings
          .stream()
          .collect(Collectors
              .groupingBy(RoleBinding::scope, Collectors.mapping(Function.identity(), Collectors.toSet())));
      // Only roles kept by RoleAccessUtils.filterByDescribeAccess() are passed on to decide the
      // principal's own access.
      Map<String, Role> accessRolesByName = RoleUtils
          .mapRolesByName(allRolesByName.values(), RoleAccessUtils.filterByDescribeAccess());

      scopes.forEach(scope -> {
        // Scope levels with no bindings add no entry, so a hierarchy without any leaves every
        // check false.
        if (roleBindingsByScope.get(scope) == null || roleBindingsByScope.get(scope).isEmpty()) {
          return;
        }
        Set<KafkaPrincipal> principalAndGroups = getPrincipalAndGroups(principal);
        ClusterPermissions clusterPermissions = clusterPermissionsBuilder
            .build(accessRolesByName, principalAndGroups, scope,
                resourceType, roleBindingsByScope.get(scope));
        clusterPermissionsHierarchy.add(clusterPermissions);
        // Cluster-wide flags stick once true, so describe or alter access at either the child or
        // the parent scope is enough.
        clusterRoleDescribeAccess = clusterRoleDescribeAccess
            || clusterPermissions.canDescribeAccess(ResourceType.ALL);
        clusterRoleAlterAccess = clusterRoleAlterAccess
            || clusterPermissions.canAlterAccess(ResourceType.ALL);
      });
    }

    public boolean isClusterRoleDescribeAccess() {
      return clusterRoleDescribeAccess;
    }

    public boolean isClusterRoleAlterAccess() {
      return clusterRoleAlterAccess;
    }

    public boolean canDescribeAccess(final ResourcePattern resourcePattern) {
      return clusterPermissionsHierarchy.stream()
          .anyMatch(c -> c.canDescribeAccess(resourcePattern));
    }

    public boolean canAlterAccess(final ResourcePattern resourcePattern) {
      return clusterPermissionsHierarchy.stream().anyMatch(c -> c.canAlterAccess(resourcePattern));
    }
  }
}
