/*
 * Turns a ClusterRegistryNotFoundException into a 404 Not Found ErrorMessage carrying the
 * exception's message, so an unregistered cluster name reaches the client as a missing resource.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryNotFoundException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryNotFoundExceptionMapper
    implements ExceptionMapper<ClusterRegistryNotFoundException> {

  @Override
  public Response toResponse(ClusterRegistryNotFoundException exception) {
    return ErrorMessage.response(Response.Status.NOT_FOUND, exception.getMessage());
  }
}
