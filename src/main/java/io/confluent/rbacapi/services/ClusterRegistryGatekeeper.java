/*
 * Combines authorizer checks with the auth cache's role bindings to decide access per registry
 * entry. allowed tries the metadata cluster's scope first and then the entry's own scope, stopping
 * at the first ALLOWED, so access on the metadata cluster covers every entry. Describe falls back
 * to scanning role bindings only after both authorizer checks deny.
 */
package io.confluent.rbacapi.services;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Decides which cluster registry entries a caller may see or change, from the authorizer and the
 * role bindings of the metadata cluster. Changing an entry takes AlterAccess on the security
 * metadata of the metadata cluster or of the entry's cluster; seeing it takes DescribeAccess
 * there, or any role binding of the caller (or its groups) within the entry's cluster.
 */
public class ClusterRegistryGatekeeper {

  private final Authorizer authorizer;
  private final AuthCache authCache;
  private final String metadataClusterId;

  public ClusterRegistryGatekeeper(Authorizer authorizer, AuthCache authCache,
                                   String metadataClusterId) {
    this.authorizer = authorizer;
    this.authCache = authCache;
    this.metadataClusterId = metadataClusterId;
  }

  public boolean canDescribe(KafkaPrincipal principal, ClusterInfo cluster) {
    // The authorizer checks run first; the scan of role bindings runs only when both of them deny.
    return allowed(principal, cluster.getScope(), SecurityMetadataAuthorizer.DESCRIBE_ACCESS)
        || hasRoleBindingWithin(principal, cluster.getScope());
  }

  public boolean canAlter(KafkaPrincipal principal, ClusterInfo cluster) {
    return allowed(principal, cluster.getScope(), SecurityMetadataAuthorizer.ALTER_ACCESS);
  }

  private boolean allowed(KafkaPrincipal principal, Scope scope, Operation operation) {
    // With metadata cluster "mds" and an entry on Kafka cluster "k1", the Kafka cluster scope of
    // "mds" is checked first and then the entry's scope. An entry whose scope equals the metadata
    // cluster's scope is checked twice.
    for (Scope checked : new Scope[] {Scope.kafkaClusterScope(metadataClusterId), scope}) {
      Action action = new Action(checked, SecurityMetadataAuthorizer.SECURITY_METADATA,
          SecurityMetadataAuthorizer.SECURITY_METADATA_NAME, operation);
      // One action goes in per call, so the first result is the only one.
      if (authorizer.authorize(principal, "", Collections.singletonList(action)).get(0)
          == AuthorizeResult.ALLOWED) {
        return true;
      }
    }
    return false;
  }

  private boolean hasRoleBindingWithin(KafkaPrincipal principal, Scope scope) {
    // The caller and its groups, so a binding made to any group the caller belongs to also counts.
    Set<KafkaPrincipal> principals = new HashSet<>(authCache.groups(principal));
    principals.add(principal);
    // Only scopes that the cache knows and that the entry's scope contains, as Scope.containsScope
    // decides, are searched.
    Set<Scope> contained = authCache.knownScopes().stream().filter(scope::containsScope)
        .collect(Collectors.toSet());
    // A binding of any role counts; what the role grants is not looked at.
    return authCache.rbacRoleBindings(contained).stream()
        .anyMatch(binding -> principals.contains(binding.principal()));
  }
}
