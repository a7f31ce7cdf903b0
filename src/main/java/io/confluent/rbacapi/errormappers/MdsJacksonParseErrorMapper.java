/*
 * Answers a JsonParseException with 400 and "Malformed JSON: " plus Jackson's message without its
 * location; @Priority(1) ranks it first among mappers registered for this same exception.
 */
package io.confluent.rbacapi.errormappers;

import com.fasterxml.jackson.core.JsonParseException;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.annotation.Priority;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A malformed request body gives 400. Ahead of any other mapper of the same exception.
 */
@Priority(1)
public class MdsJacksonParseErrorMapper implements ExceptionMapper<JsonParseException> {

  @Override
  public Response toResponse(JsonParseException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST,
        "Malformed JSON: " + exception.getOriginalMessage());
  }
}
