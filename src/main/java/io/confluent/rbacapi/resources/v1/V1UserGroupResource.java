package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.security.auth.metadata.AuthCache;

import javax.ws.rs.Path;

/**
 * The groups of a principal.
 */
@Path("/1.0")
public class V1UserGroupResource {

  private final AuthCache authCache;
  private final ClusterRegistryService clusterRegistryService;

  public V1UserGroupResource(AuthCache authCache,
                             ClusterRegistryService clusterRegistryService) {
    this.authCache = authCache;
    this.clusterRegistryService = clusterRegistryService;
  }
}
