/*
 * Unwraps the ExecutionException a failed future throws and answers by its cause: an ApiException
 * goes to a KafkaApiExceptionMapper built here from the same config, anything else to the fallback
 * mapper the caller supplies.
 */
package io.confluent.rbacapi.errormappers;

import io.confluent.rbacapi.app.RbacApiAppConfig;

import java.util.concurrent.ExecutionException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.kafka.common.errors.ApiException;

/**
 * A failed Kafka future is answered by its cause: Kafka's errors as KafkaApiExceptionMapper
 * answers them, anything else by the fallback mapper.
 */
public class KafkaExecutionExceptionMapper implements ExceptionMapper<ExecutionException> {

  private final KafkaApiExceptionMapper kafkaApiExceptionMapper;
  private final ExceptionMapper<Throwable> fallbackMapper;

  public KafkaExecutionExceptionMapper(RbacApiAppConfig config,
                                       ExceptionMapper<Throwable> fallbackMapper) {
    this.kafkaApiExceptionMapper = new KafkaApiExceptionMapper(config);
    this.fallbackMapper = fallbackMapper;
  }

  @Override
  public Response toResponse(ExecutionException exception) {
    Throwable cause = exception.getCause();
    if (cause instanceof ApiException) {
      return kafkaApiExceptionMapper.toResponse((ApiException) cause);
    }
    // A wrapper with no cause is handed to the fallback whole, so the fallback never receives
    // null.
    return fallbackMapper.toResponse(cause == null ? exception : cause);
  }
}
