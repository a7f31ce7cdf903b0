package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.security.auth.metadata.AuthStore;

import javax.ws.rs.Path;

/**
 * Role bindings of principals: added, removed and listed in a scope.
 */
@Path("/1.0")
public class V1PrincipalsResource {

  private final AuthStore authStore;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final Long timeoutNanos;
  private final ClusterRegistryService clusterRegistryService;

  public V1PrincipalsResource(AuthStore authStore,
                              SecurityMetadataAuthorizer metadataAuthorizer,
                              Long timeoutNanos,
                              ClusterRegistryService clusterRegistryService) {
    this.authStore = authStore;
    this.metadataAuthorizer = metadataAuthorizer;
    this.timeoutNanos = timeoutNanos;
    this.clusterRegistryService = clusterRegistryService;
  }
}
