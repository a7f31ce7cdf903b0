/*
 * Bean Validation constraint for a ResourcePattern that pins the two cluster resource types to
 * fixed literal names. Cluster must be LITERAL "kafka-cluster" and KsqlCluster must be LITERAL
 * "ksql-cluster". A null pattern fails, and every other resource type passes unchecked. A failure
 * reports the escaped string form of the pattern instead of the default message.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;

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
@Constraint(validatedBy = V1ValidResourcePattern.ResourcePatternValidator.class)
public @interface V1ValidResourcePattern {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Not a valid Resource Pattern. Found: ${validatedValue}";

  class ResourcePatternValidator
          implements ConstraintValidator<
          V1ValidResourcePattern, ResourcePattern> {

    /**
     * Built from names and compared with equals, so a match depends on ResourceType equality for
     * the given name.
     */
    private static final ResourceType KSQL_CLUSTER =
            new ResourceType("KsqlCluster");

    private static final ResourceType CLUSTER =
            new ResourceType("Cluster");

    @Override
    public void initialize(V1ValidResourcePattern constraintAnnotation) {
    }

    @Override
    public boolean isValid(
            ResourcePattern resourcePattern,
            ConstraintValidatorContext context) {

      context.disableDefaultConstraintViolation();

      // A Cluster resource must be the literal name "kafka-cluster"; prefixed patterns and other
      // names are rejected, and so is a missing pattern.
      if (resourcePattern == null || CLUSTER.equals(resourcePattern.resourceType())
              && (!PatternType.LITERAL.equals(resourcePattern.patternType())
              || !"kafka-cluster".equals(resourcePattern.name()))) {
        // Reached for a null pattern, or for a Cluster pattern that is not LITERAL or has another
        // name. Because && binds tighter than ||, the null test short-circuits before
        // resourceType() is read.
        context.buildConstraintViolationWithTemplate(
                "Invalid resource pattern : "
                        + escapeMessageParameter(String.valueOf(resourcePattern)))
                .addConstraintViolation();
        return false;
      } else if (KSQL_CLUSTER.equals(resourcePattern.resourceType())
              && (!PatternType.LITERAL.equals(resourcePattern.patternType())
              || !"ksql-cluster".equals(resourcePattern.name()))) {
        // Same rule for KsqlCluster: LITERAL "ksql-cluster" passes, while PREFIXED "ksql" or
        // LITERAL "other" fails. This branch sees only non-null patterns, since the first branch
        // handles null.
        context.buildConstraintViolationWithTemplate(
                "Invalid resource pattern : "
                        + escapeMessageParameter(String.valueOf(resourcePattern)))
                .addConstraintViolation();
        return false;
      }

      // Example: a Topic pattern with PREFIXED "orders" matches neither branch and is accepted.
      return true;
    }

    /**
     * String.valueOf turns a null pattern into "null".
     */
    private static String escapeMessageParameter(String value) {
      if (value == null) {
        return null;
      }
      // The backslash is escaped before {, } and $ so that the escapes added for those characters
      // are not themselves doubled.
      return value.replace("\\", "\\\\")
              .replace("{", "\\{")
              .replace("}", "\\}")
              .replace("$", "\\$");
    }
  }
}
