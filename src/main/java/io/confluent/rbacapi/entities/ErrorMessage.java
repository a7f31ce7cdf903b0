/*
 * Builds every JSON error response from an HTTP status and a message.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The JSON body of every error: {"status_code": N, "error_code": N, "message": "..."}.
 */
public class ErrorMessage {

  @JsonProperty("status_code")
  public final int statusCode;
  @JsonProperty("error_code")
  public final int errorCode;
  @JsonProperty("message")
  public final String message;

  public ErrorMessage(int statusCode, int errorCode, String message) {
    this.statusCode = statusCode;
    this.errorCode = errorCode;
    this.message = message;
  }

  public static Response response(Response.StatusType status, String message) {
    return response(status.getStatusCode(), message);
  }

  public static Response response(int status, String message) {
    // error_code is always the HTTP status itself, so a 403 gives {"status_code": 403,
    // "error_code": 403, ...}; the type is always application/json.
    return Response.status(status)
        .type(MediaType.APPLICATION_JSON_TYPE)
        .entity(new ErrorMessage(status, status, message))
        .build();
  }
}
