/*
 * Serves two reads with no authentication. One returns, as plain text, the metadata cluster id
 * fixed at construction. The other returns, as JSON, the AuthStore's active node URLs for a
 * protocol.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.security.auth.metadata.AuthStore;

import java.net.URL;
import java.util.Collection;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The id of the Kafka cluster holding the security metadata, and the URLs of the service's nodes
 * for a protocol (callable without authentication).
 */
@Path("/1.0")
public class V1MetadataServiceResource {

  private final AuthStore authStore;
  private final String metadataClusterId;

  public V1MetadataServiceResource(AuthStore authStore, String metadataClusterId) {
    this.authStore = authStore;
    this.metadataClusterId = metadataClusterId;
  }

  @GET
  @Path("metadataClusterId")
  @Produces(MediaType.TEXT_PLAIN)
  public String metadataClusterId() {
    // Fixed at construction and returned unchanged.
    return metadataClusterId;
  }

  @GET
  @Path("activenodes/{protocol}")
  @Produces(MediaType.APPLICATION_JSON)
  public Collection<URL> activeNodes(@PathParam("protocol") String protocol) {
    // The protocol path segment is passed to the AuthStore as given, with no validation here.
    return authStore.activeNodeUrls(protocol);
  }
}
