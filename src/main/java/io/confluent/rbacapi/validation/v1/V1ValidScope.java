/*
 * Declares the constraint on an authorizer Scope, and its validator. The checks live in a static
 * violation method that returns the first reason or null. V1ValidClusterInfo reuses that method
 * without a validator of its own, while isValid turns the reason into the single reported
 * violation.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.authorizer.Scope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.commons.lang3.StringUtils;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidScope.ScopeValidator.class)
public @interface V1ValidScope {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid Scope";

  /**
   * A scope of the CP flavor names its Kafka cluster, and may name clusters within it, such as
   * {"kafka-cluster": "id", "connect-cluster": "cid"}; no cluster id may be blank.
   */
  class ScopeValidator implements ConstraintValidator<V1ValidScope, Scope> {

    @Override
    public void initialize(V1ValidScope constraintAnnotation) {
    }

    @Override
    public boolean isValid(Scope scope, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // The order of the checks in violation decides which single message is reported when several
      // apply.
      String violation = violation(scope);
      if (violation != null) {
        context.buildConstraintViolationWithTemplate(violation).addConstraintViolation();
        return false;
      }
      return true;
    }

    /** The reason the scope is refused, or null when it is valid. */
    static String violation(Scope scope) {
      // A null scope, a null map and an empty map all share this one message.
      if (scope == null || scope.clusters() == null || scope.clusters().isEmpty()) {
        return "Invalid Scope : clusters should not be empty";
      }
      // Only the presence of the key is tested here, and its value is tested with the others
      // below. For example, {"connect-cluster": "cid"} alone fails at this step.
      if (!scope.clusters().containsKey(Scope.KAFKA_CLUSTER_TYPE)) {
        return "Invalid Scope : clusters should contain the kafka-cluster id";
      }
      // A null id counts as blank too, so {"kafka-cluster": " "} and a null value both fail here.
      if (scope.clusters().values().stream().anyMatch(StringUtils::isBlank)) {
        return "Invalid Scope : cluster value cannot be blank";
      }
      return null;
    }
  }
}
