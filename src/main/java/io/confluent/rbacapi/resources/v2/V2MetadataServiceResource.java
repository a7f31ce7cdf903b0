/*
 * Serves V1MetadataServiceResource's endpoints under /v2alpha1 with the same auth store and
 * metadata cluster id; unlike the other v2 resources, it passes no ValidationUtil.
 */
package io.confluent.rbacapi.resources.v2;

import io.confluent.rbacapi.resources.v1.V1MetadataServiceResource;
import io.confluent.security.auth.metadata.AuthStore;

import javax.ws.rs.Path;

/**
 * The metadata service in the CC API flavor, as V1MetadataServiceResource's.
 */
@Path("/v2alpha1")
public class V2MetadataServiceResource extends V1MetadataServiceResource {

  public V2MetadataServiceResource(AuthStore authStore, String metadataClusterId) {
    super(authStore, metadataClusterId);
  }
}
