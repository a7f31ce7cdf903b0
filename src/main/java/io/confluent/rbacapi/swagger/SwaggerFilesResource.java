/*
 * Serves one OpenAPI file per GET from the openapi/ resources next to this class, choosing the
 * media type from the file's extension.
 */
package io.confluent.rbacapi.swagger;

import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The OpenAPI description of this service (served when openapi.enable is set), from the files
 * shipped beside this class under openapi/.
 */
@Path("/openapi")
public class SwaggerFilesResource {

  /**
   * The pattern admits only letters, digits, underscore and hyphen before .yaml or .json, so no
   * slash or dot sequence reaches getResourceAsStream, and other names never reach this method.
   */
  @GET
  @Path("{file: [A-Za-z0-9_-]+\\.(yaml|json)}")
  public Response file(@PathParam("file") String file) {
    InputStream in = SwaggerFilesResource.class.getResourceAsStream("openapi/" + file);
    if (in == null) {
      throw new NotFoundException("No OpenAPI file " + file);
    }
    // Names ending in .json get application/json; the only other extension the pattern admits is
    // .yaml, which gets application/yaml.
    return Response.ok(in, file.endsWith(".json") ? MediaType.APPLICATION_JSON : "application/yaml")
        .build();
  }
}
