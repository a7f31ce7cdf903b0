/*
 * Turns a ClusterRegistryVerifyException into a 400 Bad Request ErrorMessage carrying the
 * exception's message, so an entry that failed verification is reported as the client's fault.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.entities.ErrorMessage;
import io.confluent.rbacapi.exceptions.ClusterRegistryVerifyException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ClusterRegistryVerifyExceptionMapper
    implements ExceptionMapper<ClusterRegistryVerifyException> {

  @Override
  public Response toResponse(ClusterRegistryVerifyException exception) {
    return ErrorMessage.response(Response.Status.BAD_REQUEST, exception.getMessage());
  }
}
