/*
 * Answers a ConstraintViolationException with a 400 ErrorMessage built from its violations.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;

import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Constraint violations give 400 with their messages, sorted and joined.
 */
public class ConstraintViolationExceptionMapper
    implements ExceptionMapper<ConstraintViolationException> {

  @Override
  public Response toResponse(ConstraintViolationException exception) {
    // Sorting makes the text the same whatever order the validator returns the violations in, so
    // messages "z" and "a" always give "a; z"; with no violations the exception's own message is
    // used instead.
    String message = exception.getConstraintViolations().isEmpty()
        ? exception.getMessage()
        : exception.getConstraintViolations().stream()
            .map(ConstraintViolation::getMessage)
            .sorted()
            .collect(Collectors.joining("; "));
    return ErrorMessage.response(Response.Status.BAD_REQUEST, message);
  }
}
