/*
 * Stand-in for the secret registry's key version resource (the secret registry is not to be had):
 * GET /secret/paths/{path}/keys/{key}/versions/{version} answers that version as
 * {"path", "key", "version", "secret"} (404 for an unknown one).
 */
package io.confluent.kafka.secretregistry.rest.resources;

import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/secret/paths/{path}/keys/{key}/versions/{version: [0-9]+}")
@Produces(MediaType.APPLICATION_JSON)
public class PathKeyVersionResource {

  private final KafkaSecretRegistry secretRegistry;

  public PathKeyVersionResource(KafkaSecretRegistry secretRegistry) {
    this.secretRegistry = secretRegistry;
  }

  @GET
  public Map<String, Object> get(@PathParam("path") String path, @PathParam("key") String key,
                                 @PathParam("version") int version) {
    return PathKeyResource.secret(secretRegistry, path, key, version);
  }
}
