/*
 * Bean Validation constraint that accepts an operation name only if some loaded role allows it.
 * loadOperations fills a static set, shared by every validator instance, from the operations in
 * all roles' policies. It must run before validation; until then every value is rejected. A
 * rejected value is echoed in the message after escaping.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.rbac.RbacRoles;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashSet;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidOperation.OperationValidator.class)
public @interface V1ValidOperation {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Operation. Found: ${validatedValue}";

  class OperationValidator implements ConstraintValidator<V1ValidOperation, String> {

    /**
     * Static and filled only by loadOperations. Repeated loads add names without removing any.
     */
    private static final Set<String> VALID_OPERATIONS
            = new HashSet<>();

    public static void loadOperations(RbacRoles rbacRoles) {
      // Walks roles, then their policies, then each resource entry's operations, collecting names
      // regardless of resource type. An operation granted on one resource type is therefore
      // accepted for any.
      rbacRoles.roles()
              .stream()
              .flatMap(r -> r.accessPolicies().values().stream())
              .flatMap(ap -> ap.allowedOperations().stream())
              .flatMap(ro -> ro.operations().stream())
              .forEach(VALID_OPERATIONS::add);
    }

    @Override
    public void initialize(V1ValidOperation constraintAnnotation) {
    }

    @Override
    public boolean isValid(String operation, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // Membership is an exact, case-sensitive string match.
      if (!VALID_OPERATIONS.contains(operation)) {
        context.buildConstraintViolationWithTemplate(
                "Invalid operation : " + escapeMessageParameter(operation))
                .addConstraintViolation();
        return false;
      }
      return true;
    }

    /**
     * The backslash is escaped first so that the backslashes added for {, } and $ are not doubled.
     * This keeps a submitted value from being read as a parameter or expression when the template
     * is interpolated. Example: "a${x}" becomes "a\$\{x\}".
     */
    private static String escapeMessageParameter(String value) {
      // Null passes through unchanged, and the string concatenation then shows it as "null".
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
