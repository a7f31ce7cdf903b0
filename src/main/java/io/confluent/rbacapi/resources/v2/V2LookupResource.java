/*
 * Serves V1LookupResource's lookup endpoints under /v2alpha1 with the same cache, authorizer and
 * registry, swapping in the v2 request checks.
 */
package io.confluent.rbacapi.resources.v2;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.resources.v1.V1LookupResource;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.validation.v2.V2ValidationUtil;
import io.confluent.security.auth.metadata.AuthCache;

import javax.ws.rs.Path;

/**
 * Lookups in the CC API flavor, as V1LookupResource's, with scopes checked by V2ValidMdsScope.
 */
@Path("/v2alpha1")
public class V2LookupResource extends V1LookupResource {

  public V2LookupResource(AuthCache authCache, SecurityMetadataAuthorizer metadataAuthorizer,
                          ClusterRegistryService clusterRegistryService) {
    // The arguments keep the parent's order, with V2ValidationUtil appended as its validation.
    super(authCache, metadataAuthorizer, clusterRegistryService, new V2ValidationUtil());
  }
}
