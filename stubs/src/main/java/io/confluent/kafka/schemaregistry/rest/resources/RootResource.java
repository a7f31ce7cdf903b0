/*
 * Stand-in for the schema registry's root resource (the schema registry is a host program that is
 * not to be had): GET and POST on / answer an empty JSON object, for health checks.
 */
package io.confluent.kafka.schemaregistry.rest.resources;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("/")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
public class RootResource {

  @GET
  public Map<String, String> get() {
    return Collections.emptyMap();
  }

  @POST
  public Map<String, String> post() {
    return Collections.emptyMap();
  }
}
