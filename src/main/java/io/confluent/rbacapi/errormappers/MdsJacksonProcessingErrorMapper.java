/*
 * Answers any other JsonProcessingException with 400 and "Invalid JSON: " plus Jackson's message
 * without the location details appended to the full message.
 */
package io.confluent.rbacapi.errormappers;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A request body that is not valid JSON for its entity gives 400.
 */
public class MdsJacksonProcessingErrorMapper implements ExceptionMapper<JsonProcessingException> {

  @Override
  public Response toResponse(JsonProcessingException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST,
        "Invalid JSON: " + exception.getOriginalMessage());
  }
}
