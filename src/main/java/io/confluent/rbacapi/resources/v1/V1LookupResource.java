package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.security.auth.metadata.AuthCache;

import javax.ws.rs.Path;

/**
 * Lookups: the principals holding a role in a scope, and the role bindings a caller may manage.
 */
@Path("/1.0")
public class V1LookupResource {

  private final AuthCache authCache;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final ClusterRegistryService clusterRegistryService;

  public V1LookupResource(AuthCache authCache,
                          SecurityMetadataAuthorizer metadataAuthorizer,
                          ClusterRegistryService clusterRegistryService) {
    this.authCache = authCache;
    this.metadataAuthorizer = metadataAuthorizer;
    this.clusterRegistryService = clusterRegistryService;
  }
}
