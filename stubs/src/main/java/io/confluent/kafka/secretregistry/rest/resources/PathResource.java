/*
 * Stand-in for the secret registry's path resource (the secret registry is not to be had):
 * GET /secret/paths/{path}/keys lists the keys of a path.
 */
package io.confluent.kafka.secretregistry.rest.resources;

import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/secret/paths/{path}/keys")
@Produces(MediaType.APPLICATION_JSON)
public class PathResource {

  private final KafkaSecretRegistry secretRegistry;

  public PathResource(KafkaSecretRegistry secretRegistry) {
    this.secretRegistry = secretRegistry;
  }

  @GET
  public List<String> keys(@PathParam("path") String path) {
    return secretRegistry.keys(path);
  }
}
