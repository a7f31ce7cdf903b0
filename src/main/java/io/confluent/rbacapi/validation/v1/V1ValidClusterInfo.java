/*
 * Declares a Bean Validation constraint for a cluster registration, and the validator that checks
 * a ClusterInfo in a fixed order and stops at the first problem. The scope check reuses
 * V1ValidScope's static violation method. The host check runs a fresh V1ValidHostInfo validator
 * against the same context. Every failure replaces the default message with a specific one.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.rbacapi.entities.HostInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidClusterInfo.ClusterInfoValidator.class)
public @interface V1ValidClusterInfo {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid ClusterInfo";

  /**
   * A cluster to register: a scope as V1ValidScope accepts it, at least one host, each as
   * V1ValidHostInfo accepts it, and the protocol its hosts speak (a Kafka security protocol, or
   * HTTP / HTTPS for the other clusters). The name is checked by V1ValidClusterName.
   */
  class ClusterInfoValidator implements ConstraintValidator<V1ValidClusterInfo, ClusterInfo> {

    /**
     * The names are upper case because the given protocol is upper-cased before the lookup.
     */
    private static final Set<String> PROTOCOLS =
        Set.of("PLAINTEXT", "SSL", "SASL_PLAINTEXT", "SASL_SSL", "HTTP", "HTTPS");

    @Override
    public void initialize(V1ValidClusterInfo constraintAnnotation) {
    }

    @Override
    public boolean isValid(ClusterInfo clusterInfo, ConstraintValidatorContext context) {
      // The default message is switched off so that only the specific violation added below, or
      // the one the host validator adds, is reported.
      context.disableDefaultConstraintViolation();
      if (clusterInfo == null) {
        return fail(context, "Invalid ClusterInfo : cluster info should not be empty");
      }
      // The scope is checked before the hosts, so a request with both a bad scope and no hosts
      // reports only the scope.
      String scopeViolation = V1ValidScope.ScopeValidator.violation(clusterInfo.getScope());
      if (scopeViolation != null) {
        return fail(context, scopeViolation);
      }
      if (clusterInfo.getHosts().isEmpty()) {
        return fail(context, "Invalid ClusterInfo : hosts should not be empty");
      }
      for (HostInfo host : clusterInfo.getHosts()) {
        // The host validator adds its own violation to this shared context, so nothing is added
        // here before returning.
        if (!new V1ValidHostInfo.HostInfoValidator().isValid(host, context)) {
          return false;
        }
      }
      // Matching ignores case: "sasl_ssl" is upper-cased to SASL_SSL and accepted, while a null
      // protocol fails before toUpperCase is reached.
      if (clusterInfo.getProtocol() == null
          || !PROTOCOLS.contains(clusterInfo.getProtocol().toUpperCase())) {
        return fail(context, "Invalid ClusterInfo : protocol should be one of "
            + "PLAINTEXT, SSL, SASL_PLAINTEXT, SASL_SSL, HTTP, HTTPS");
      }
      return true;
    }

    /**
     * Uses the message as the violation's template and returns false, so callers can return its
     * result directly.
     */
    private static boolean fail(ConstraintValidatorContext context, String message) {
      context.buildConstraintViolationWithTemplate(message).addConstraintViolation();
      return false;
    }
  }
}
