/*
 * Bean Validation constraint that accepts only role names present in the loaded RbacRoles.
 * loadRoles fills a static set shared by every validator instance. It must run before validation;
 * an empty set rejects every name. A rejection reports the escaped name in place of the default
 * message.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.rbac.RbacRoles;
import io.confluent.security.rbac.Role;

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
@Constraint(validatedBy = V1ValidRole.RoleValidator.class)
public @interface V1ValidRole {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Role. Found: ${validatedValue}";

  class RoleValidator
            implements ConstraintValidator<
            V1ValidRole, String> {

    /**
     * Static and filled only by loadRoles. Additions accumulate across calls.
     */
    private static final Set<String> VALID_ROLE_NAMES = new HashSet<>();

    public static void loadRoles(RbacRoles rbacRoles) {
      rbacRoles.roles()
              .stream()
              .map(Role::name)
              .forEach(VALID_ROLE_NAMES::add);
    }

    @Override
    public void initialize(V1ValidRole constraintAnnotation) {
    }

    @Override
    public boolean isValid(String roleName,
                           ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // An exact, case-sensitive match against the names returned by Role::name.
      if (!VALID_ROLE_NAMES.contains(roleName)) {
        context.buildConstraintViolationWithTemplate(
                "Invalid role name : " + escapeMessageParameter(roleName))
                .addConstraintViolation();
        return false;
      }

      return true;
    }

    /**
     * The backslash is escaped first, then braces and dollar, so the echoed role name stays
     * literal text in the message.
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
