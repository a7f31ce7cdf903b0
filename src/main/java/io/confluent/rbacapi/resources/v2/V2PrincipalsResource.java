/*
 * Serves V1PrincipalsResource's role-binding endpoints under /v2alpha1, passing every dependency
 * through and adding the v2 request checks.
 */
package io.confluent.rbacapi.resources.v2;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.resources.v1.V1PrincipalsResource;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.validation.v2.V2ValidationUtil;
import io.confluent.security.auth.metadata.AuthStore;

import javax.ws.rs.Path;

/**
 * Role bindings in the CC API flavor, as V1PrincipalsResource's, with scopes checked by
 * V2ValidMdsScope.
 */
@Path("/v2alpha1")
public class V2PrincipalsResource extends V1PrincipalsResource {

  public V2PrincipalsResource(AuthStore authStore, SecurityMetadataAuthorizer metadataAuthorizer,
                              Long timeoutNanos, ClusterRegistryService clusterRegistryService) {
    // Same arguments as the parent in the same order, plus V2ValidationUtil, which is the only
    // change.
    super(authStore, metadataAuthorizer, timeoutNanos, clusterRegistryService,
        new V2ValidationUtil());
  }
}
