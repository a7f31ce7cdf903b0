/*
 * Maps token failures to HTTP responses by searching the exception's cause chain for a jose4j
 * InvalidJwtException. If any link in the chain is one, the response is 401 and carries the outer
 * exception's message. Otherwise the whole exception goes to the fallback mapper supplied at
 * construction.
 */
package io.confluent.tokenapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.tokenapi.exceptions.AuthenticationTokenException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.jose4j.jwt.consumer.InvalidJwtException;

/**
 * A token that fails verification (invalid, expired, of another issuer or subject) gives 401;
 * any other token failure goes to the fallback mapper.
 */
public class AuthenticationTokenExceptionMapper
    implements ExceptionMapper<AuthenticationTokenException> {

  private final ExceptionMapper<Throwable> fallbackMapper;

  public AuthenticationTokenExceptionMapper(ExceptionMapper<Throwable> fallbackMapper) {
    this.fallbackMapper = fallbackMapper;
  }

  @Override
  public Response toResponse(AuthenticationTokenException exception) {
    // The walk starts at the exception itself and follows getCause until null, so an
    // InvalidJwtException nested several wrappers deep still yields 401.
    for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
      if (cause instanceof InvalidJwtException) {
        // The error text comes from the outer exception's message, not from the
        // InvalidJwtException's.
        return ErrorMessage.response(Response.Status.UNAUTHORIZED, exception.getMessage());
      }
    }
    return fallbackMapper.toResponse(exception);
  }
}
