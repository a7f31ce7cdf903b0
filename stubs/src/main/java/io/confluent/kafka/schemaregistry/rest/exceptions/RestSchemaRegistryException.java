/*
 * Stand-in for the schema registry's REST error (the schema registry is a host program that is not
 * to be had): answers with its HTTP status and a JSON body {"error_code": N, "message": "..."};
 * 500 and 50001 unless given.
 */
package io.confluent.kafka.schemaregistry.rest.exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class RestSchemaRegistryException extends WebApplicationException {

  public RestSchemaRegistryException(String message) {
    this(message, null);
  }

  public RestSchemaRegistryException(String message, Throwable cause) {
    this(message, cause, 500, 50001);
  }

  public RestSchemaRegistryException(String message, int status, int errorCode) {
    this(message, null, status, errorCode);
  }

  private RestSchemaRegistryException(String message, Throwable cause, int status,
                                      int errorCode) {
    super(message, cause, Response.status(status).type(MediaType.APPLICATION_JSON_TYPE)
        .entity(body(errorCode, message)).build());
  }

  private static Map<String, Object> body(int errorCode, String message) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("error_code", errorCode);
    body.put("message", message);
    return body;
  }
}
