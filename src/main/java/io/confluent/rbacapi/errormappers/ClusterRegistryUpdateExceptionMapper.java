/*
 * Turns a ClusterRegistryUpdateException into a 500 Internal Server Error ErrorMessage carrying
 * the exception's message, since a registry that could not be stored is the service's failure.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryUpdateException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryUpdateExceptionMapper
    implements ExceptionMapper<ClusterRegistryUpdateException> {

  @Override
  public Response toResponse(ClusterRegistryUpdateException exception) {
    return ErrorMessage.response(Response.Status.INTERNAL_SERVER_ERROR, exception.getMessage());
  }
}
