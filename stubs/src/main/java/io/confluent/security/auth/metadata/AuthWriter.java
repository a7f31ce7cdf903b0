/*
 * Stand-in for the security plug-in's metadata writer (not to be had; the real one writes to the
 * broker's metadata topic on the master writer): applies role binding and centralized ACL changes
 * to the AuthCache at once and completes the returned stage. A change that the roles refuse fails
 * the stage with Kafka's InvalidRequestException.
 */
package io.confluent.security.auth.metadata;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.Role;
import io.confluent.security.rbac.RoleBinding;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.apache.kafka.common.errors.InvalidRequestException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public class AuthWriter {

  private final AuthCache cache;

  AuthWriter(AuthCache cache) {
    this.cache = cache;
  }

  /** Binds a cluster role (one that is not bound to resources) to the principal in the scope. */
  public CompletionStage<Void> addClusterRoleBinding(KafkaPrincipal principal, String role,
                                                     Scope scope) {
    return run(() -> {
      if (role(role).bindWithResource()) {
        throw new InvalidRequestException("Role " + role + " must be bound to resources");
      }
      cache.putRoleBinding(principal, role, scope, Collections.emptySet());
      return null;
    });
  }

  /** Adds resource patterns to the binding of a resource role to the principal in the scope. */
  public CompletionStage<Void> addResourceRoleBinding(KafkaPrincipal principal, String role,
                                                      Scope scope,
                                                      Collection<ResourcePattern> resources) {
    return run(() -> {
      if (!role(role).bindWithResource()) {
        throw new InvalidRequestException("Role " + role + " is not bound to resources");
      }
      if (resources == null || resources.isEmpty()) {
        throw new InvalidRequestException("Role " + role + " needs at least one resource");
      }
      cache.putRoleBinding(principal, role, scope, resources);
      return null;
    });
  }

  /** Removes the whole binding of the role to the principal in the scope. */
  public CompletionStage<Void> removeRoleBinding(KafkaPrincipal principal, String role,
                                                 Scope scope) {
    return run(() -> {
      role(role);
      cache.removeRoleBinding(principal, role, scope);
      return null;
    });
  }

  /** Removes resource patterns from the binding; the binding goes when none are left. */
  public CompletionStage<Void> removeResourceRoleBinding(KafkaPrincipal principal, String role,
                                                         Scope scope,
                                                         Collection<ResourcePattern> resources) {
    return run(() -> {
      role(role);
      RoleBinding existing = cache.removeRoleBinding(principal, role, scope);
      if (existing != null) {
        Set<ResourcePattern> left = new LinkedHashSet<>(existing.resources());
        left.removeAll(resources);
        if (!left.isEmpty()) {
          cache.putRoleBinding(principal, role, scope, left);
        }
      }
      return null;
    });
  }

  public CompletionStage<Void> createAcls(Scope scope, Collection<AclBinding> aclBindings) {
    return run(() -> {
      cache.addAclBindings(scope, aclBindings);
      return null;
    });
  }

  /** Deletes the ACL bindings of the scope that match the filter and returns them. */
  public CompletionStage<Collection<AclBinding>> deleteAcls(Scope scope, AclBindingFilter filter) {
    return run(() -> cache.removeAclBindings(scope, filter));
  }

  private Role role(String name) {
    Role role = cache.rbacRoles().role(name);
    if (role == null) {
      throw new InvalidRequestException("Unknown role " + name);
    }
    return role;
  }

  private static <T> CompletionStage<T> run(Supplier<T> change) {
    CompletableFuture<T> result = new CompletableFuture<>();
    try {
      result.complete(change.get());
    } catch (RuntimeException e) {
      result.completeExceptionally(e);
    }
    return result;
  }
}
