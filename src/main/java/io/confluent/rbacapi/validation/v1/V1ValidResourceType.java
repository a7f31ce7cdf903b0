/*
 * Bean Validation constraint that accepts a resource type name only if some loaded role's policy
 * grants operations on it. loadResourceType fills a static set shared by every validator instance.
 * It must run before validation; otherwise all values are rejected. A rejection reports the
 * escaped value instead of the default message.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.rbac.AccessPolicy;
import io.confluent.security.rbac.RbacRoles;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidResourceType.ResourceTypeValidator.class)
public @interface V1ValidResourceType {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Resource Type. Found: ${validatedValue}";

  class ResourceTypeValidator
      implements ConstraintValidator<
          V1ValidResourceType, String> {

    /**
     * Static and filled only by loadResourceType. It grows with each call and is never cleared
     * here.
     */
    private static final Set<String> VALID_RESOURCE_TYPES = new HashSet<>();

    public static void loadResourceType(RbacRoles rbacRoles) {
      // Goes from each role to its policies to each resource entry, keeping only the entry's
      // resource type. Duplicates collapse in the set: two roles that both grant on "Topic" leave
      // a single "Topic" entry.
      rbacRoles.roles()
          .stream()
          .flatMap(r -> r.accessPolicies().values().stream())
          .map(AccessPolicy::allowedOperations)
          .flatMap(Collection::stream)
          .map(AccessPolicy.ResourceOperations::resourceType)
          .forEach(VALID_RESOURCE_TYPES::add);
    }

    @Override
    public void initialize(V1ValidResourceType constraintAnnotation) {
    }

    @Override
    public boolean isValid(String resourceType,
        ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // An exact, case-sensitive match, so "topic" is rejected when only "Topic" was loaded.
      if (!VALID_RESOURCE_TYPES.contains(resourceType)) {
        context.buildConstraintViolationWithTemplate(
                "Invalid resource type : " + escapeMessageParameter(resourceType))
            .addConstraintViolation();
        return false;
      }

      return true;
    }

    /**
     * The backslash is escaped before braces and dollar so that the echoed type cannot be
     * interpolated as a parameter or expression.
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
