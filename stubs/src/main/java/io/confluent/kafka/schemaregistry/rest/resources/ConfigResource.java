/*
 * Stand-in for the schema registry's config resource (the schema registry is a host program that
 * is not to be had), over the in-memory SchemaRegistry: GET and PUT of the compatibility level of
 * the registry (/config) or of a subject (/config/{subject}); PUT takes {"compatibility": "..."},
 * GET gives {"compatibilityLevel": "..."}.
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

@Path("/config")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
@Consumes({"application/vnd.schemaregistry.v1+json", "application/json"})
public class ConfigResource {

  private final SchemaRegistry schemaRegistry;

  public ConfigResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public Map<String, String> getTopLevelConfig() {
    return getSubjectLevelConfig(null);
  }

  @PUT
  public Map<String, String> updateTopLevelConfig(Map<String, String> request) {
    return updateSubjectLevelConfig(null, request);
  }

  @GET
  @Path("/{subject}")
  public Map<String, String> getSubjectLevelConfig(@PathParam("subject") String subject) {
    // A subject with no level of its own gets the registry's level here, where the registry itself
    // answers this request for such a subject with a 404.
    return Collections.singletonMap("compatibilityLevel", schemaRegistry.compatibility(subject));
  }

  @PUT
  @Path("/{subject}")
  public Map<String, String> updateSubjectLevelConfig(@PathParam("subject") String subject,
                                                      Map<String, String> request) {
    schemaRegistry.setCompatibility(subject, request.get("compatibility"));
    return Collections.singletonMap("compatibility", request.get("compatibility"));
  }
}
