/*
 * Turns a ClusterRegistryConflictException into a 409 Conflict ErrorMessage carrying the
 * exception's message, so a clash with an existing registry entry reaches the client as its own
 * status.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryConflictException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryConflictExceptionMapper
    implements ExceptionMapper<ClusterRegistryConflictException> {

  @Override
  public Response toResponse(ClusterRegistryConflictException exception) {
    return ErrorMessage.response(Response.Status.CONFLICT, exception.getMessage());
  }
}
