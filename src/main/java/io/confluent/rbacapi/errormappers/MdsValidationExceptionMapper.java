/*
 * Answers a ValidationException by its kind: 400 for a failed validation, 500 for a broken
 * constraint.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;

import javax.validation.ConstraintDeclarationException;
import javax.validation.ConstraintDefinitionException;
import javax.validation.ValidationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A failed validation gives 400; a constraint that is itself wrongly declared or defined is the
 * service's fault and gives 500.
 */
public class MdsValidationExceptionMapper implements ExceptionMapper<ValidationException> {

  @Override
  public Response toResponse(ValidationException exception) {
    // These two subclasses mean a constraint itself is wrongly declared or defined, which no
    // request can fix; every other ValidationException is taken as the request's fault.
    if (exception instanceof ConstraintDeclarationException
        || exception instanceof ConstraintDefinitionException) {
      return ErrorMessage.response(Response.Status.INTERNAL_SERVER_ERROR, exception.getMessage());
    }
    return ErrorMessage.response(Response.Status.BAD_REQUEST, exception.getMessage());
  }
}
