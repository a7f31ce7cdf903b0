/*
 * Stand-in for the security plug-in's authorizer (not to be had): decides each action from the
 * AuthCache. Super users (the broker's "super.users", such as "User:admin;User:ops") may do
 * everything. Otherwise a matching DENY ACL denies; a role bound to the principal or one of its
 * groups in the action's scope or an enclosing scope allows the operation when the role's policy
 * lists it (or "All") for the resource type, on any resource for a cluster role and on the bound
 * resource patterns for a resource role; a matching ALLOW ACL allows; all else is denied.
 */
package io.confluent.security.authorizer;

import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.rbac.AccessPolicy;
import io.confluent.security.rbac.Role;
import io.confluent.security.rbac.RoleBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.apache.kafka.common.acl.AclOperation;
import org.apache.kafka.common.acl.AclPermissionType;
import org.apache.kafka.common.resource.PatternType;
import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

public class Authorizer {

  public static final String SUPER_USERS_CONFIG = "super.users";

  private final AuthCache authCache;
  private final Set<KafkaPrincipal> superUsers;

  public Authorizer(AuthCache authCache, Map<String, ?> configs) {
    this.authCache = authCache;
    Object superUsersConfig = configs.get(SUPER_USERS_CONFIG);
    this.superUsers = superUsersConfig == null ? new HashSet<>()
        : Arrays.stream(superUsersConfig.toString().split(";")).map(String::trim)
            .filter(s -> !s.isEmpty()).map(SecurityUtils::parseKafkaPrincipal)
            .collect(Collectors.toSet());
  }

  public List<AuthorizeResult> authorize(KafkaPrincipal sessionPrincipal, String host,
                                         List<Action> actions) {
    Set<KafkaPrincipal> principals = new HashSet<>(authCache.groups(sessionPrincipal));
    principals.add(new KafkaPrincipal(sessionPrincipal.getPrincipalType(),
        sessionPrincipal.getName()));
    List<AuthorizeResult> results = new ArrayList<>();
    for (Action action : actions) {
      results.add(authorize(principals, host, action));
    }
    return results;
  }

  private AuthorizeResult authorize(Set<KafkaPrincipal> principals, String host, Action action) {
    if (principals.stream().anyMatch(superUsers::contains)) {
      return AuthorizeResult.ALLOWED;
    }
    List<Scope> scopes = new ArrayList<>();
    for (Scope scope = action.scope(); scope != null; scope = scope.parent()) {
      scopes.add(scope);
    }
    if (aclMatches(scopes, principals, host, action, AclPermissionType.DENY)) {
      return AuthorizeResult.DENIED;
    }
    for (RoleBinding binding : authCache.rbacRoleBindings(new HashSet<>(scopes))) {
      Role role = authCache.rbacRoles().role(binding.role());
      if (role != null && principals.contains(binding.principal())
          && allows(role, binding, action)) {
        return AuthorizeResult.ALLOWED;
      }
    }
    return aclMatches(scopes, principals, host, action, AclPermissionType.ALLOW)
        ? AuthorizeResult.ALLOWED : AuthorizeResult.DENIED;
  }

  private static boolean allows(Role role, RoleBinding binding, Action action) {
    for (AccessPolicy policy : role.accessPolicies().values()) {
      Set<Operation> operations = policy.allowedOperations(action.resourceType());
      if (!operations.contains(action.operation()) && !operations.contains(Operation.ALL)) {
        continue;
      }
      if (!policy.bindWithResource() || binding.resources().stream()
          .anyMatch(p -> p.matches(action.resourceType(), action.resourceName()))) {
        return true;
      }
    }
    return false;
  }

  private boolean aclMatches(List<Scope> scopes, Set<KafkaPrincipal> principals, String host,
                             Action action, AclPermissionType permission) {
    org.apache.kafka.common.resource.ResourceType type;
    AclOperation operation;
    try {
      type = SecurityUtils.resourceType(action.resourceType().name());
      operation = SecurityUtils.operation(action.operation().name());
    } catch (IllegalArgumentException e) {
      return false;
    }
    for (Scope scope : scopes) {
      for (AclBinding acl : authCache.aclBindings(scope, AclBindingFilter.ANY)) {
        KafkaPrincipal aclPrincipal = SecurityUtils.parseKafkaPrincipal(acl.entry().principal());
        boolean principalMatches = principals.contains(aclPrincipal)
            || ("*".equals(aclPrincipal.getName()) && principals.stream()
                .anyMatch(p -> p.getPrincipalType().equals(aclPrincipal.getPrincipalType())));
        boolean resourceMatches = acl.pattern().resourceType() == type
            && new ResourcePattern(action.resourceType(), acl.pattern().name(),
                acl.pattern().patternType() == PatternType.PREFIXED
                    ? PatternType.PREFIXED : PatternType.LITERAL)
                .matches(action.resourceType(), action.resourceName());
        if (principalMatches && resourceMatches && acl.entry().permissionType() == permission
            && ("*".equals(acl.entry().host()) || acl.entry().host().equals(host))
            && (acl.entry().operation() == AclOperation.ALL
                || acl.entry().operation() == operation)) {
          return true;
        }
      }
    }
    return false;
  }
}
