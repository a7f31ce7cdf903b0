/*
 * Declares a Bean Validation constraint for MdsScope values, together with its validator. The
 * validator requires exactly one of a Scope or a non-empty cluster name. When a Scope is present,
 * its clusters map must be non-null, hold at most two entries, use keys only from a fixed set of
 * four, and have no blank values. Checks run in order and stop at the first rule that fails,
 * adding that rule's message instead of the default one.
 */
package io.confluent.rbacapi.validation.v2;

import com.google.common.collect.ImmutableSet;

import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.security.authorizer.Scope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.commons.lang3.StringUtils;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V2ValidMdsScope.MdsScopeValidator.class)
public @interface V2ValidMdsScope {
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid Scope";

  class MdsScopeValidator implements ConstraintValidator<V2ValidMdsScope, MdsScope> {
    private static final String KAFKA_CLUSTER = "kafka-cluster";
    /**
     * Keys are matched exactly and case-sensitively, so "Kafka-Cluster" is rejected.
     */
    private static final Set<String> validClusterKeys = ImmutableSet.of(
        KAFKA_CLUSTER,
        "connect-cluster",
        "ksql-cluster",
        "schema-registry-cluster"
    );


    @Override
    public void initialize(V2ValidMdsScope constraintAnnotation) {

    }

    @Override
    public boolean isValid(MdsScope mdsScope, ConstraintValidatorContext context) {
      // Turns off the default "Invalid Scope" message so that each failing branch reports only its
      // own, more specific message.
      context.disableDefaultConstraintViolation();

      // StringUtils.isEmpty treats null and "" as absent but a whitespace-only name as present.
      // For example, a null scope with the name " " passes this check and the next one.
      if (mdsScope == null || (mdsScope.scope() == null && StringUtils.isEmpty(mdsScope.clusterName()))) {
        context.buildConstraintViolationWithTemplate(
            "Invalid Scope : either scope or nice name should be included in the request body"
        ).addConstraintViolation();
        return false;
      }

      // Both present means a non-null scope together with a name of length at least 1.
      if (mdsScope.scope() != null && mdsScope.clusterName() != null && !mdsScope.clusterName().isEmpty()) {
        context.buildConstraintViolationWithTemplate(
            "Invalid Scope : either scope or nice name should be specified not both"
        ).addConstraintViolation();
        return false;
      }
      if (mdsScope.scope() != null) {
        final Scope scope = mdsScope.scope();
        // A null clusters map also fails, under the "more than two" message. For example,
        // kafka-cluster plus ksql-cluster passes with size 2, while three keys fail.
        if (scope.clusters() == null || scope.clusters().size() > 2) {
          context.buildConstraintViolationWithTemplate(
              "Invalid Scope : clusters should not contain more than two cluster id keys"
          ).addConstraintViolation();
          return false;
        }
        if (scope.clusters().keySet().stream().anyMatch(key -> !validClusterKeys.contains(key))) {
          context.buildConstraintViolationWithTemplate(
              "Invalid Scope : invalid cluster key found"
          ).addConstraintViolation();
          return false;
        }
        // isBlank rejects null, empty and whitespace-only ids, so a key such as "kafka-cluster"
        // mapped to " " fails here.
        if (scope.clusters().values().stream().anyMatch(StringUtils::isBlank)) {
          context.buildConstraintViolationWithTemplate(
              "Invalid Scope : cluster value cannot be blank"
          ).addConstraintViolation();
          return false;
        }
      }
      // A request that gives only a cluster name reaches this point with no check on the name's
      // content.
      return true;
    }
  }
}
