/*
 * Maps the /1.0/registry/clusters endpoints onto ClusterRegistryService and passes the caller's
 * principal from the security context with every call. Cluster names and submitted cluster lists
 * are checked by V1ValidationUtil before the service is reached. The clusterType query string is
 * converted to a ClusterType here.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.rbacapi.exceptions.ClusterRegistryGenericClientErrorException;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.utils.ClusterType;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

/**
 * The cluster registry: clusters registered, listed, read and removed by name.
 */
@Path("/1.0")
@Produces(MediaType.APPLICATION_JSON)
public class V1ClusterRegistryResource {

  private final ClusterRegistryService clusterRegistryService;
  /**
   * Created for each resource instance rather than injected.
   */
  private final V1ValidationUtil validationUtil = new V1ValidationUtil();

  public V1ClusterRegistryResource(ClusterRegistryService clusterRegistryService) {
    this.clusterRegistryService = clusterRegistryService;
  }

  /** The clusters the caller may see, of one type ("kafka-cluster" or KAFKA_CLUSTER) if given. */
  @GET
  @Path("registry/clusters")
  public List<ClusterInfo> getClusters(@Context SecurityContext context,
                                       @QueryParam("clusterType") String clusterType) {
    // An absent clusterType reaches the service as null.
    return clusterRegistryService.getClusters(SecurityMetadataAuthorizer.userPrincipal(context),
        clusterType(clusterType));
  }

  @GET
  @Path("registry/clusters/{clusterName}")
  public ClusterInfo getCluster(@Context SecurityContext context,
                                @PathParam("clusterName") String clusterName) {
    // Validated before the service call; deleteCluster applies the same check.
    validationUtil.verifyClusterName(clusterName);
    return clusterRegistryService.getCluster(SecurityMetadataAuthorizer.userPrincipal(context),
        clusterName);
  }

  @POST
  @Path("registry/clusters")
  @Consumes(MediaType.APPLICATION_JSON)
  public void addClusters(@Context SecurityContext context, List<ClusterInfo> clusters) {
    // The whole list is validated before anything is added.
    validationUtil.verifyClusterInfoList(clusters);
    clusterRegistryService.addClusters(SecurityMetadataAuthorizer.userPrincipal(context),
        clusters);
  }

  @DELETE
  @Path("registry/clusters/{clusterName}")
  public void deleteCluster(@Context SecurityContext context,
                            @PathParam("clusterName") String clusterName) {
    validationUtil.verifyClusterName(clusterName);
    clusterRegistryService.deleteCluster(SecurityMetadataAuthorizer.userPrincipal(context),
        clusterName);
  }

  /**
   * Matches case-sensitively against either the enum constant name or its clusterKey, and returns
   * the first constant in declaration order that matches. Null means no filter. Any other
   * unmatched text throws ClusterRegistryGenericClientErrorException.
   */
  private static ClusterType clusterType(String name) {
    if (name == null) {
      return null;
    }
    for (ClusterType type : ClusterType.values()) {
      if (type.name().equals(name) || type.clusterKey().equals(name)) {
        return type;
      }
    }
    throw new ClusterRegistryGenericClientErrorException("Unknown cluster type " + name);
  }
}
