/*
 * Catch-all mapper for Throwable. A WebApplicationException keeps its response's status and
 * headers but gets a JSON ErrorMessage body; anything else is logged at error level and answered
 * with a generic 500 that reveals none of its details.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fallback for every exception no other mapper takes: a JAX-RS exception keeps its status and
 * headers, anything else gives 500 without its details, which are logged.
 */
public class MdsUncaughtExceptionMapper implements ExceptionMapper<Throwable> {

  private static final Logger log = LoggerFactory.getLogger(MdsUncaughtExceptionMapper.class);

  @Override
  public Response toResponse(Throwable exception) {
    if (exception instanceof WebApplicationException) {
      Response response = ((WebApplicationException) exception).getResponse();
      // fromResponse copies status and headers, then type and entity are replaced, so any body the
      // exception carried gives way to the ErrorMessage. Example: a NotFoundException keeps 404
      // and carries its own message.
      return Response.fromResponse(response)
          .type(MediaType.APPLICATION_JSON_TYPE)
          .entity(new ErrorMessage(response.getStatus(), response.getStatus(),
              exception.getMessage()))
          .build();
    }
    // The exception and its stack trace go only to the log; the client sees the fixed text below.
    log.error("Uncaught exception in the metadata service", exception);
    return ErrorMessage.response(Response.Status.INTERNAL_SERVER_ERROR, "Internal server error");
  }
}
