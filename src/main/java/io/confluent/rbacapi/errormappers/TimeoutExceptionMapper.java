/*
 * Answers a java.util.concurrent TimeoutException, such as an expired wait on a write's future,
 * with 500 and a fixed message; the exception's own message is not sent.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;

import java.util.concurrent.TimeoutException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A write that did not complete in time gives 500.
 */
public class TimeoutExceptionMapper implements ExceptionMapper<TimeoutException> {

  @Override
  public Response toResponse(TimeoutException exception) {
    return ErrorMessage.response(Response.Status.INTERNAL_SERVER_ERROR,
        "Timed out waiting for the request to complete");
  }
}
