package io.confluent.rbacapi.services;

import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.Authorizer;

/**
 * Decides which cluster registry entries a caller may see or change, from the authorizer and the
 * role bindings of the metadata cluster.
 */
public class ClusterRegistryGatekeeper {

  private final Authorizer authorizer;
  private final AuthCache authCache;
  private final String metadataClusterId;

  public ClusterRegistryGatekeeper(Authorizer authorizer, AuthCache authCache,
                                   String metadataClusterId) {
    this.authorizer = authorizer;
    this.authCache = authCache;
    this.metadataClusterId = metadataClusterId;
  }
}
