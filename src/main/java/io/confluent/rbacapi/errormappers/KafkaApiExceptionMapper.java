/*
 * Maps each Kafka ApiException to an HTTP status chosen by its class and answers with that status
 * and the exception's message. The same mapping also serves failed Kafka futures through
 * KafkaExecutionExceptionMapper. Because the tests use instanceof, subclasses follow their parent,
 * and anything no branch matches falls through to 500.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.app.RbacApiAppConfig;
import io.confluent.rbacapi.entities.ErrorMessage;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.kafka.common.errors.ApiException;
import org.apache.kafka.common.errors.AuthenticationException;
import org.apache.kafka.common.errors.AuthorizationException;
import org.apache.kafka.common.errors.InvalidConfigurationException;
import org.apache.kafka.common.errors.InvalidRequestException;
import org.apache.kafka.common.errors.PolicyViolationException;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.errors.UnknownTopicOrPartitionException;

/**
 * Kafka's errors, from the service itself or from the cluster: authentication 401, authorization
 * 403, invalid requests and configurations 400, unknown topics 404, existing topics 409, and the
 * rest 500.
 */
public class KafkaApiExceptionMapper implements ExceptionMapper<ApiException> {

  /** The service's configuration decides nothing here yet; every status is fixed. */
  public KafkaApiExceptionMapper(RbacApiAppConfig config) {
  }

  @Override
  public Response toResponse(ApiException exception) {
    // The exception's message goes to the client as is, whatever status is chosen.
    return ErrorMessage.response(status(exception), exception.getMessage());
  }

  /**
   * Branches are tested top to bottom and the first match wins. Example:
   * SaslAuthenticationException extends AuthenticationException and gives 401,
   * TopicAuthorizationException extends AuthorizationException and gives 403, and
   * UnknownTopicOrPartitionException fails the first three tests and gives 404.
   */
  private static Response.Status status(ApiException exception) {
    if (exception instanceof AuthenticationException) {
      return Response.Status.UNAUTHORIZED;
    } else if (exception instanceof AuthorizationException) {
      return Response.Status.FORBIDDEN;
    } else if (exception instanceof InvalidRequestException
        || exception instanceof InvalidConfigurationException
        || exception instanceof PolicyViolationException) {
      return Response.Status.BAD_REQUEST;
    } else if (exception instanceof UnknownTopicOrPartitionException) {
      return Response.Status.NOT_FOUND;
    } else if (exception instanceof TopicExistsException) {
      return Response.Status.CONFLICT;
    }
    // Every other ApiException, retriable or not, is treated as the service's failure.
    return Response.Status.INTERNAL_SERVER_ERROR;
  }
}
