/*
 * Answers a JsonMappingException with 400 and "Invalid request body: " plus getOriginalMessage,
 * which leaves out the location details Jackson appends to the full message.
 */
package io.confluent.rbacapi.errormappers;

import com.fasterxml.jackson.databind.JsonMappingException;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A request body that does not fit its entity gives 400.
 */
public class MdsJacksonBindingErrorMapper implements ExceptionMapper<JsonMappingException> {

  @Override
  public Response toResponse(JsonMappingException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST,
        "Invalid request body: " + exception.getOriginalMessage());
  }
}
