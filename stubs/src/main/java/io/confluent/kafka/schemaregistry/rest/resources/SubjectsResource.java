/*
 * Stand-in for the schema registry's subjects resource (the schema registry is a host program that
 * is not to be had), over the in-memory SchemaRegistry: GET /subjects lists them, POST
 * /subjects/{subject} finds a schema under a subject, DELETE /subjects/{subject} deletes one.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("/subjects")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
@Consumes({"application/vnd.schemaregistry.v1+json", "application/json"})
public class SubjectsResource {

  private final SchemaRegistry schemaRegistry;

  public SubjectsResource(SchemaRegistry schemaRegistry) {
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public Set<String> list() {
    return schemaRegistry.subjects();
  }

  /** Body {"schema": "..."}. */
  @POST
  @Path("/{subject}")
  public Schema lookUpSchemaUnderSubject(@PathParam("subject") String subject,
                                         Map<String, String> request) {
    return schemaRegistry.lookUp(subject, request.get("schema"));
  }

  @DELETE
  @Path("/{subject}")
  public List<Integer> deleteSubject(@PathParam("subject") String subject) {
    return schemaRegistry.deleteSubject(subject);
  }
}
