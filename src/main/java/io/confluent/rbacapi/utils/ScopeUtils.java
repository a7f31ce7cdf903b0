/*
 * Works out which scopes a security-metadata request covers and which of them the caller may see.
 * resolveScope turns a request into a single scope. knownContainedScopes expands that scope to the
 * known scopes inside it, taken from the AuthCache.
 * securityMetadataAuthorizedScopesAllowDescribeSelf keeps only the scopes for which the authorizer
 * does not throw. It throws when none remain, so callers get a non-empty set or an exception.
 */
package io.confluent.rbacapi.utils;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.exceptions.ClusterRegistryNotFoundException;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.errors.AuthorizationException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public class ScopeUtils {

  /**
   * The scope a request names: its scope, or the scope of the cluster registered under its
   * cluster name (ClusterRegistryNotFoundException when there is none).
   */
  public static Scope resolveScope(final MdsScope mdsScope,
                                   final ClusterRegistryService clusterRegistryService) {
    // An explicit scope takes priority over the cluster name, and the registry is consulted only
    // when the scope is null.
    if (mdsScope.scope() != null) {
      return mdsScope.scope();
    }
    // Searches the clusters of each ClusterType in enum order and returns the first whose name
    // equals the requested name. A duplicate name under a later type is never reached.
    return Arrays.stream(ClusterType.values())
        .flatMap(type -> clusterRegistryService.getUnrestrictedClusters(type).stream())
        .filter(info -> mdsScope.clusterName().equals(info.getClusterName()))
        .map(info -> info.getScope())
        .findFirst()
        .orElseThrow(() -> new ClusterRegistryNotFoundException(
            "No cluster is registered under the name " + mdsScope.clusterName()));
  }

  /**
   * Keeps each scope from authCache.knownScopes() for which specifiedScope.containsScope returns
   * true. Because of the fallback below, the returned set is never empty.
   */
  public static Set<Scope> knownContainedScopes(final Scope specifiedScope,
                                         final AuthCache authCache) {
    final Set<Scope> containedScopes = authCache.knownScopes().stream()
        .filter(specifiedScope::containsScope).collect(Collectors.toSet());
    if (containedScopes.size() == 0) {
      // Fall back to the specified scope when no known scope is contained in it
      return Collections.singleton(specifiedScope);
    }
    return containedScopes;
  }

  public static Set<Scope> securityMetadataAuthorizedScopesAllowDescribeSelf(
        final Set<Scope> scopes,
        final KafkaPrincipal targetPrincipal,
        final SecurityContext context,
        final Operation operation,
        final SecurityMetadataAuthorizer metadataAuthorizer) {
    // A scope is kept only when the authorizer call returns normally. An AuthorizationException
    // drops just that scope rather than failing the whole request, while any other exception
    // propagates.
    final Set<Scope> results = scopes.stream().filter(scope -> {
      try {
        metadataAuthorizer.authorizeSecurityMetadataAccessAllowDescribeSelf(
                context, scope, targetPrincipal, operation);
        return true;
      } catch (final AuthorizationException e) {
        return false;
      }
    }).collect(Collectors.toSet());
    // An empty result, including one from an empty input set, becomes an AuthorizationException
    // that names the calling principal read from the security context.
    if (results.size() == 0) {
      final KafkaPrincipal callingPrincipal = SecurityMetadataAuthorizer.userPrincipal(context);
      throw new AuthorizationException("No authorized scopes found for " + callingPrincipal);
    }
    return results;
  }


}
