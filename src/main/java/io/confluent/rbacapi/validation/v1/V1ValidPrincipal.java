/*
 * Bean Validation constraint for a principal string of the form type:name. The string is parsed
 * with Kafka's SecurityUtils.parseKafkaPrincipal, and only the User and Group types with a
 * non-empty name are accepted. A parse failure counts as invalid, and one escaped message replaces
 * the default.
 */
package io.confluent.rbacapi.validation.v1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;
import org.apache.kafka.common.utils.Utils;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidPrincipal.PrincipalValidator.class)
public @interface V1ValidPrincipal {

  // Fields in an annotation type are implicitly public static final. Matching is exact, so
  // "user:alice" fails because the type must be "User".
  Set<String> validPrincipalTypes = Utils.mkSet(
          KafkaPrincipal.USER_TYPE,
          "Group");

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Principal. Found: ${validatedValue}";

  class PrincipalValidator implements ConstraintValidator<V1ValidPrincipal, String> {

    @Override
    public void initialize(V1ValidPrincipal constraintAnnotation) {
    }

    @Override
    public boolean isValid(String principal, ConstraintValidatorContext context) {

      context.disableDefaultConstraintViolation();
      // Starts as valid, and each failing check clears the flag, so a single message is built at
      // the end for every kind of failure.
      boolean valid = true;

      try {
        // Parse failures surface as IllegalArgumentException and are caught below, for example a
        // string with no type prefix.
        final KafkaPrincipal parsedPrincipal = SecurityUtils.parseKafkaPrincipal(principal);
        if (!validPrincipalTypes.contains(parsedPrincipal.getPrincipalType())) {
          valid = false;
        } else if (parsedPrincipal.getName().isEmpty()) {
          // "Group:" parses to type Group with an empty name, which this check rejects.
          valid = false;
        }
      } catch (IllegalArgumentException ex) {
        valid = false;
      }

      if (!valid) {
        context.buildConstraintViolationWithTemplate(
                "Invalid principal : " + escapeMessageParameter(principal))
                .addConstraintViolation();
      }

      return valid;
    }

    /**
     * Same escaping order as the other validators: backslash first, then braces and dollar, so the
     * echoed principal cannot act as a message placeholder.
     */
    private static String escapeMessageParameter(String value) {
      if (value == null) {
        return null;
      }
      return value.replace("\\", "\\\\")
              .replace("{", "\\{")
              .replace("}", "\\}")
              .replace("$", "\\$");
    }
  }
}
