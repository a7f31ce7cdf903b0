/*
 * Answers GET /1.0/principals/{principal}/groups with the groups that the auth cache holds for one
 * principal, after V1ValidPrincipal has checked the path parameter and it has been parsed into a
 * KafkaPrincipal.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.validation.v1.V1ValidPrincipal;
import io.confluent.security.auth.metadata.AuthCache;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * The groups of a principal, for any authenticated caller.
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

  /** The group principals, such as "Group:ops", sorted. */
  @GET
  @Path("principals/{principal}/groups")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> groups(@PathParam("principal") @V1ValidPrincipal String principal) {
    // The text takes the form type:name, such as "User:alice"; SecurityUtils splits it at the
    // first colon.
    KafkaPrincipal target = SecurityUtils.parseKafkaPrincipal(principal);
    // Each group becomes its "Type:name" string before the sort, so the order is plain string
    // order over the whole text; a principal with no groups yields an empty JSON array.
    return authCache.groups(target).stream().map(KafkaPrincipal::toString).sorted()
        .collect(Collectors.toList());
  }
}
