/*
 * Stand-in for the schema registry's mode resource (the schema registry is a host program that is
 * not to be had), over the in-memory SchemaRegistry: GET and PUT of the mode (READWRITE, READONLY,
 * IMPORT) of the registry (/mode) or of a subject (/mode/{subject}), as {"mode": "..."}.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("/mode")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
@Consumes({"application/vnd.schemaregistry.v1+json", "application/json"})
public class ModeResource {

  private final SchemaRegistry schemaRegistry;

  public ModeResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public Map<String, String> getTopLevelMode() {
    return getMode(null);
  }

  @PUT
  public Map<String, String> updateTopLevelMode(Map<String, String> request) {
    return updateMode(null, request);
  }

  @GET
  @Path("/{subject}")
  public Map<String, String> getMode(@PathParam("subject") String subject) {
    return Collections.singletonMap("mode", schemaRegistry.mode(subject));
  }

  @PUT
  @Path("/{subject}")
  public Map<String, String> updateMode(@PathParam("subject") String subject,
                                        Map<String, String> request) {
    schemaRegistry.setMode(subject, request.get("mode"));
    return Collections.singletonMap("mode", request.get("mode"));
  }
}
