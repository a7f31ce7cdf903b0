package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.services.ClusterRegistryService;

import javax.ws.rs.Path;

/**
 * The cluster registry: clusters registered, listed, read and removed by name.
 */
@Path("/1.0")
public class V1ClusterRegistryResource {

  private final ClusterRegistryService clusterRegistryService;

  public V1ClusterRegistryResource(ClusterRegistryService clusterRegistryService) {
    this.clusterRegistryService = clusterRegistryService;
  }
}
