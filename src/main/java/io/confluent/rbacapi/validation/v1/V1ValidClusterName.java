/*
 * Bean Validation constraint for cluster-name strings on fields and parameters. The validator runs
 * its checks in a fixed order: emptiness, byte length, whitespace, then allowed characters. It
 * reports only the first failure, with a message specific to that check, and delegates each test
 * to UnicodeNameValidator.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.validator.UnicodeNameValidator;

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
@Constraint(validatedBy = V1ValidClusterName.ClusterNameValidator.class)
public @interface V1ValidClusterName {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid ClusterInfo";

  // Holds no state, so initialize has nothing to read from the annotation.
  class ClusterNameValidator implements ConstraintValidator<V1ValidClusterName, String> {

    @Override
    public void initialize(V1ValidClusterName constraintAnnotation) {

    }

    @Override
    public boolean isValid(String clusterName,
                           ConstraintValidatorContext context) {

      // Suppresses the default "Invalid ClusterInfo" message so that only the specific message
      // added below is reported.
      context.disableDefaultConstraintViolation();

      // Emptiness is checked first, so the later checks never see an empty name. Whether null
      // counts as empty is decided by UnicodeNameValidator.
      if (UnicodeNameValidator.isEmpty(clusterName)) {
        context.buildConstraintViolationWithTemplate(
            "Invalid ClusterInfo: Cluster name should not be empty."
        ).addConstraintViolation();
        return false;
      } else if (!UnicodeNameValidator.isValidLength(clusterName)) {
        // The limit in the message is read from UnicodeNameValidator.MAX_LENGTH_BYTES, so the text
        // follows that constant. The limit is counted in bytes, not characters.
        context.buildConstraintViolationWithTemplate(
                String.format(
                    "Invalid ClusterInfo: Cluster name should not be longer "
                            + "than %d bytes.",
                    UnicodeNameValidator.MAX_LENGTH_BYTES
                )
        ).addConstraintViolation();
        return false;
      } else if (UnicodeNameValidator.containsWhiteSpace(clusterName)) {
        context.buildConstraintViolationWithTemplate(
            "Invalid ClusterInfo: Cluster name should not contain whitespaces."
        ).addConstraintViolation();
        return false;
      } else if (!UnicodeNameValidator.isValidData(clusterName)) {
        // Reached only after the emptiness, length and whitespace checks have passed, so this
        // message covers disallowed characters alone.
        context.buildConstraintViolationWithTemplate(
            "Invalid ClusterInfo: Cluster name should contain only Unicode Letters, Numbers, "
                + "Marker or .,&_+|[]/- special characters."
        ).addConstraintViolation();
        return false;
      }
      return true;
    }

  }

}
