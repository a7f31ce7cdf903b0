/*
 * Declares the constraint on a role binding's Kafka pattern type, and its validator, which accepts
 * only LITERAL and PREFIXED.
 */
package io.confluent.rbacapi.validation.v1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.kafka.common.resource.PatternType;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidPatternType.PatternTypeValidator.class)
public @interface V1ValidPatternType {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid pattern type";

  /**
   * Role bindings name their resources literally or by prefix; the other pattern types only
   * match patterns and are refused, as is a missing pattern type.
   */
  class PatternTypeValidator implements ConstraintValidator<V1ValidPatternType, PatternType> {

    @Override
    public void initialize(V1ValidPatternType constraintAnnotation) {
    }

    @Override
    public boolean isValid(PatternType patternType, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // Identity comparison is enough for enum constants, and a null pattern type matches neither
      // and falls through to the violation.
      if (patternType == PatternType.LITERAL || patternType == PatternType.PREFIXED) {
        return true;
      }
      // The value is concatenated into the message, so a missing pattern type reads "Invalid
      // pattern type : null, expected LITERAL or PREFIXED".
      context.buildConstraintViolationWithTemplate("Invalid pattern type : " + patternType
          + ", expected LITERAL or PREFIXED").addConstraintViolation();
      return false;
    }
  }
}
