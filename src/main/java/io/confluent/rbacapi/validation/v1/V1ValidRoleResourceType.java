/*
 * Bean Validation constraint on a role and resource type pair, accepting it only when that role's
 * policies grant operations on that resource type. loadRoleResourceType builds a static map from
 * role name to that role's resource types, shared by every validator instance. It must run before
 * validation. The pair is passed as a RoleResourceType holder, and a rejection reports both
 * escaped values.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.rbac.AccessPolicy;
import io.confluent.security.rbac.RbacRoles;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidRoleResourceType.RoleResourceTypeValidator.class)
public @interface V1ValidRoleResourceType {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Resource Type. Found: ${validatedValue}";

  // Immutable holder for the pair that the validator checks.
  class RoleResourceType {

    private final String role;

    private final String resourceType;

    public RoleResourceType(String role, String resourceType) {
      this.role = role;
      this.resourceType = resourceType;
    }

    public String getRole() {
      return role;
    }

    public String getResourceType() {
      return resourceType;
    }
  }

  class RoleResourceTypeValidator
      implements ConstraintValidator<
          V1ValidRoleResourceType, RoleResourceType> {

    /**
     * Keyed by role name. Each value is the set of resource types across all of that role's
     * policies.
     */
    private static final Map<String, Set<String>> VALID_ROLE_RESOURCE_TYPES = new HashMap<>();

    public static void loadRoleResourceType(RbacRoles rbacRoles) {
      rbacRoles.roles()
          .stream().forEach(r -> {
            Set<String> resourceTypes = r.accessPolicies().values()
                .stream()
                .flatMap(ap -> ap.allowedOperations().stream())
                .map(AccessPolicy.ResourceOperations::resourceType)
                .collect(Collectors.toSet());
            // put replaces any earlier entry for the same name. A later role with a duplicate
            // name, or a reload, overwrites the entry rather than merging into it.
            VALID_ROLE_RESOURCE_TYPES.put(r.name(), resourceTypes);
          });
    }

    @Override
    public void initialize(V1ValidRoleResourceType constraintAnnotation) {
    }

    @Override
    public boolean isValid(RoleResourceType roleResourceType,
        ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();

      String role = roleResourceType.getRole();
      String resourceType = roleResourceType.getResourceType();

      // Both checks are needed: an unknown role fails at containsKey, and a known role fails when
      // it grants nothing on the type. Example: role "R" loaded with {"Topic"} accepts
      // ("R","Topic") and rejects ("R","Group").
      if (VALID_ROLE_RESOURCE_TYPES.containsKey(role)
          && VALID_ROLE_RESOURCE_TYPES.get(role).contains(resourceType)) {
        return true;
      }

      // One message covers both failure cases and names both values, each escaped so neither is
      // interpolated.
      context.buildConstraintViolationWithTemplate(
              "Invalid role resource type binding"
                      + " with role : " + escapeMessageParameter(role)
                      + " and resource type : " + escapeMessageParameter(resourceType))
          .addConstraintViolation();
      return false;
    }

    /**
     * The backslash is escaped before braces and dollar so that neither echoed value is read as a
     * message placeholder.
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
