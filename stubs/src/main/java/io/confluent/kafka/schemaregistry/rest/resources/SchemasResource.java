/*
 * Stand-in for the schema registry's schemas resource (the schema registry is a host program that
 * is not to be had), over the in-memory SchemaRegistry: GET /schemas lists every version of every
 * subject, GET /schemas/ids/{id} gives a schema by its global id.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("/schemas")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
public class SchemasResource {

  private final SchemaRegistry schemaRegistry;

  public SchemasResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public List<Schema> getSchemas() {
    return schemaRegistry.allSchemas();
  }

  @GET
  @Path("/ids/{id}")
  public Map<String, String> getSchema(@PathParam("id") int id) {
    return Collections.singletonMap("schema", schemaRegistry.schemaById(id));
  }
}
