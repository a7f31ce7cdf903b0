/*
 * Folds a set of role bindings into a ClusterPermissions in one pass. A binding counts only when
 * its role is in the given map, its principal is one of the given principals and its scope equals
 * the given scope exactly, so bindings in nested scopes are ignored. Roles bound without resources
 * set the two cluster flags. Roles bound with resources add their patterns to the describe and
 * alter sets, judged by what the role grants on each pattern's own type.
 */
package io.confluent.rbacapi.services;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.utils.RoleAccessUtils;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.Role;
import io.confluent.security.rbac.RoleBinding;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Builds the ClusterPermissions of a principal (with its groups) in one scope from the role
 * bindings of that scope: its cluster roles that grant DescribeAccess or AlterAccess on the
 * security metadata, and the patterns of its resource roles that grant them on the pattern's
 * resource type (only patterns of the given type, or all for ResourceType.ALL).
 */
public class ClusterPermissionsBuilder {

  /**
   * Holds no state, so one instance can serve every call; each call builds new pattern sets.
   */
  public ClusterPermissions build(Map<String, Role> accessRolesByName,
                                  Set<KafkaPrincipal> principals,
                                  Scope scope,
                                  ResourceType resourceType,
                                  Set<RoleBinding> roleBindings) {
    // The flags only ever go from false to true, so one granting binding is enough and the order
    // of the bindings makes no difference.
    boolean describe = false;
    boolean alter = false;
    Set<ResourcePattern> describePatterns = new HashSet<>();
    Set<ResourcePattern> alterPatterns = new HashSet<>();
    for (RoleBinding roleBinding : roleBindings) {
      // A role missing from the map skips its binding, so the map decides which roles count at
      // all.
      Role role = accessRolesByName.get(roleBinding.role());
      if (role == null || !principals.contains(roleBinding.principal())
          || !scope.equals(roleBinding.scope())) {
        continue;
      }
      if (!role.bindWithResource()) {
        describe |= RoleAccessUtils.hasDescribeAccess(role,
            SecurityMetadataAuthorizer.SECURITY_METADATA);
        alter |= RoleAccessUtils.hasAlterAccess(role, SecurityMetadataAuthorizer.SECURITY_METADATA);
        continue;
      }
      // For a type such as Topic, a binding's patterns of other types are skipped, while
      // ResourceType.ALL keeps them all; a pattern goes into both sets when the role grants both
      // accesses.
      for (ResourcePattern pattern : roleBinding.resources()) {
        if (!ResourceType.ALL.equals(resourceType)
            && !resourceType.equals(pattern.resourceType())) {
          continue;
        }
        if (RoleAccessUtils.hasDescribeAccess(role, pattern.resourceType())) {
          describePatterns.add(pattern);
        }
        if (RoleAccessUtils.hasAlterAccess(role, pattern.resourceType())) {
          alterPatterns.add(pattern);
        }
      }
    }
    return new ClusterPermissions(describe, alter, describePatterns, alterPatterns);
  }
}
