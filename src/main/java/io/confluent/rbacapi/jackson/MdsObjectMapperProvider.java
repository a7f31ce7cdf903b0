/*
 * Static factory for the service's ObjectMapper; each call builds a new mapper, so modules a
 * caller registers stay on that caller's instance.
 */
package io.confluent.rbacapi.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The service's JSON settings: unknown properties are refused, and dates are written as text.
 */
public final class MdsObjectMapperProvider {

  private MdsObjectMapperProvider() {
  }

  /** A new mapper with the service's settings, to which the caller adds its modules. */
  public static ObjectMapper getObjectMapper() {
    // A body with a field the target type does not know fails binding, and dates are written as
    // ISO-8601 text instead of epoch numbers.
    return new ObjectMapper()
        .enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
  }
}
