package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.security.auth.metadata.AuthStore;

import javax.ws.rs.Path;

/**
 * Centralized ACLs in a scope: created, searched and deleted.
 */
@Path("/1.0")
public class V1AclResource {

  private final AuthStore authStore;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final Long timeoutNanos;

  public V1AclResource(AuthStore authStore,
                       SecurityMetadataAuthorizer metadataAuthorizer,
                       Long timeoutNanos) {
    this.authStore = authStore;
    this.metadataAuthorizer = metadataAuthorizer;
    this.timeoutNanos = timeoutNanos;
  }
}
