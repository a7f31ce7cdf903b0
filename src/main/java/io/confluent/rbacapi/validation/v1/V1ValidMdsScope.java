/*
 * Declares the constraint for a scope given either directly or by the name of a registered
 * cluster, and its validator. The validator first requires exactly one of the two. It then hands
 * whichever was given to the V1ValidClusterName or V1ValidScope validator on the same context, and
 * that validator adds its own violation.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.MdsScope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidMdsScope.MdsScopeValidator.class)
public @interface V1ValidMdsScope {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid Scope";

  /**
   * Exactly one of scope and cluster name: a scope as V1ValidScope accepts it, or a name as
   * V1ValidClusterName accepts it (whether a cluster of that name is registered is decided when
   * the name is resolved).
   */
  class MdsScopeValidator implements ConstraintValidator<V1ValidMdsScope, MdsScope> {

    @Override
    public void initialize(V1ValidMdsScope constraintAnnotation) {
    }

    @Override
    public boolean isValid(MdsScope mdsScope, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // Computed once, with the null check folded in, so the later tests can read it without
      // checking mdsScope again.
      boolean hasName = mdsScope != null && mdsScope.clusterName() != null;
      // A null body and a body with neither field both get this same message.
      if (mdsScope == null || (mdsScope.scope() == null && !hasName)) {
        context.buildConstraintViolationWithTemplate(
            "Invalid Scope : either scope or cluster name should be included in the request body"
        ).addConstraintViolation();
        return false;
      }
      // Only reached with a non-null MdsScope that has at least one of the two fields set.
      if (mdsScope.scope() != null && hasName) {
        context.buildConstraintViolationWithTemplate(
            "Invalid Scope : either scope or cluster name should be specified not both"
        ).addConstraintViolation();
        return false;
      }
      // Only the form of the name is checked here. The scope field is null on this path.
      if (hasName) {
        return new V1ValidClusterName.ClusterNameValidator()
            .isValid(mdsScope.clusterName(), context);
      }
      return new V1ValidScope.ScopeValidator().isValid(mdsScope.scope(), context);
    }
  }
}
