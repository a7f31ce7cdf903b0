/*
 * Answers any IllegalArgumentException with 400 and the exception's message, so arguments that
 * fail to parse are reported as the client's fault.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * An argument that cannot be parsed, such as a principal without its type, gives 400.
 */
public class Mds400ExceptionMapper implements ExceptionMapper<IllegalArgumentException> {

  @Override
  public Response toResponse(IllegalArgumentException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST, exception.getMessage());
  }
}
