/*
 * Returns the single MdsFeatures object given at construction, unchanged, on every GET of
 * /1.0/features.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.services.MdsFeatures;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The features this service offers; callable without authentication.
 */
@Path("/1.0/features")
@Produces(MediaType.APPLICATION_JSON)
public class V1FeaturesResource {

  private final MdsFeatures mdsFeatures;

  public V1FeaturesResource(MdsFeatures mdsFeatures) {
    this.mdsFeatures = mdsFeatures;
  }

  /**
   * The same shared instance is serialized as JSON for every request.
   */
  @GET
  public MdsFeatures features() {
    return mdsFeatures;
  }
}
