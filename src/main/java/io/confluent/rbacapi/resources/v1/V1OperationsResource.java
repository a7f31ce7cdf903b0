package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.services.RoleBindingProcessing;

import javax.ws.rs.Path;

/**
 * The resources on which a principal may perform an operation.
 */
@Path("/1.0")
public class V1OperationsResource {

  private final RoleBindingProcessing roleBindingProcessing;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final ClusterRegistryService clusterRegistryService;

  public V1OperationsResource(RoleBindingProcessing roleBindingProcessing,
                              SecurityMetadataAuthorizer metadataAuthorizer,
                              ClusterRegistryService clusterRegistryService) {
    this.roleBindingProcessing = roleBindingProcessing;
    this.metadataAuthorizer = metadataAuthorizer;
    this.clusterRegistryService = clusterRegistryService;
  }
}
