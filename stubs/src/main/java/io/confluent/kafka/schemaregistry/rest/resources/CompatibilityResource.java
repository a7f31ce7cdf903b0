/*
 * Stand-in for the schema registry's compatibility resource (the schema registry is a host program
 * that is not to be had), over the in-memory SchemaRegistry: POST
 * /compatibility/subjects/{subject}/versions/{version} with {"schema": "..."} gives
 * {"is_compatible": true|false}.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("/compatibility")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
@Consumes({"application/vnd.schemaregistry.v1+json", "application/json"})
public class CompatibilityResource {

  private final SchemaRegistry schemaRegistry;

  public CompatibilityResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @POST
  @Path("/subjects/{subject}/versions/{version}")
  public Map<String, Boolean> testCompatibility(@PathParam("subject") String subject,
                                                @PathParam("version") String version,
                                                Map<String, String> request) {
    return Collections.singletonMap("is_compatible",
        schemaRegistry.isCompatible(subject, version, request.get("schema")));
  }
}
