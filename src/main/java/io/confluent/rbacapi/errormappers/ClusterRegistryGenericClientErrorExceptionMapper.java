/*
 * Turns a ClusterRegistryGenericClientErrorException into a 400 Bad Request ErrorMessage carrying
 * the exception's message, so an invalid cluster registry request is reported as the client's
 * fault.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryGenericClientErrorException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryGenericClientErrorExceptionMapper
    implements ExceptionMapper<ClusterRegistryGenericClientErrorException> {

  @Override
  public Response toResponse(ClusterRegistryGenericClientErrorException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST, exception.getMessage());
  }
}
