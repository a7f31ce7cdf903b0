/*
 * Turns a ClusterRegistryNoAccessException into a 403 Forbidden ErrorMessage carrying the
 * exception's message, so a caller without rights on a registry entry gets a refusal, not an
 * error.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryNoAccessException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryNoAccessExceptionMapper
    implements ExceptionMapper<ClusterRegistryNoAccessException> {

  @Override
  public Response toResponse(ClusterRegistryNoAccessException exception) {
    return ErrorMessage.response(Response.Status.FORBIDDEN, exception.getMessage());
  }
}
