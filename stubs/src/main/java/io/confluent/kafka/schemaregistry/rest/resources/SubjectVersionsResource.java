/*
 * Stand-in for the schema registry's subject versions resource (the schema registry is a host
 * program that is not to be had), over the in-memory SchemaRegistry: under
 * /subjects/{subject}/versions, GET lists the versions, GET /{version} (a number or "latest")
 * gives one, POST registers a schema ({"schema": "..."} -> {"id": n}), DELETE /{version} deletes
 * one.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("/subjects/{subject}/versions")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
@Consumes({"application/vnd.schemaregistry.v1+json", "application/json"})
public class SubjectVersionsResource {

  private final SchemaRegistry schemaRegistry;

  public SubjectVersionsResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public List<Integer> list(@PathParam("subject") String subject) {
    return schemaRegistry.versions(subject);
  }

  @GET
  @Path("/{version}")
  public Schema getSchemaByVersion(@PathParam("subject") String subject,
                                   @PathParam("version") String version) {
    return schemaRegistry.get(subject, version);
  }

  @POST
  public Map<String, Integer> register(@PathParam("subject") String subject,
                                       Map<String, String> request) {
    // Only the schema field of the body is read, so a schemaType, references or id sent with it is
    // ignored and every schema is parsed as Avro, where the registry also takes the other schema
    // types that schemaType names.
    return Collections.singletonMap("id", schemaRegistry.register(subject, request.get("schema")));
  }

  @DELETE
  @Path("/{version}")
  public int deleteSchemaVersion(@PathParam("subject") String subject,
                                 @PathParam("version") String version) {
    return schemaRegistry.deleteVersion(subject, version);
  }
}
