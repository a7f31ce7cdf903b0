/*
 * Stand-in for the schema registry's server metadata resource (the schema registry is a host
 * program that is not to be had): GET /v1/metadata/id gives the registry's cluster id (its
 * schema.registry.group.id) as {"id": "..."}.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("/v1/metadata")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
public class ServerMetadataResource {

  private final SchemaRegistryConfig config;

  public ServerMetadataResource(SchemaRegistryConfig config) {
    this.config = config;
  }

  @GET
  @Path("/id")
  public Map<String, String> getClusterId() {
    return Collections.singletonMap("id",
        config.getString(SchemaRegistryConfig.SCHEMAREGISTRY_GROUP_ID_CONFIG));
  }
}
