/*
 * Supplies Jersey with the validation configuration for resource method parameters, so that
 * request checks fill in message parameters without evaluating any expressions.
 */
package io.confluent.rbacapi.validation.v1;

import javax.ws.rs.ext.ContextResolver;

import org.glassfish.jersey.server.validation.ValidationConfig;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

/**
 * Request validation interpolates its messages without an expression language (none is on the
 * class path), as V1ValidationUtil does.
 */
public class MDSValidationConfigurationContextResolver
    implements ContextResolver<ValidationConfig> {

  @Override
  public ValidationConfig getContext(Class<?> type) {
    // A new configuration is built on every call and the type is ignored, so every resource class
    // gets the same interpolator.
    return new ValidationConfig().messageInterpolator(new ParameterMessageInterpolator());
  }
}
