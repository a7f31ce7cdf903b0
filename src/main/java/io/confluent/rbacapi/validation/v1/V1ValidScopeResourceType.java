/*
 * Declares a constraint on a scope paired with a resource type, the pair type it validates, and
 * the validator. The validator maps the resource type's name to the cluster type expected to serve
 * it, defaulting to Kafka. It compares that with the cluster type ClusterType.of derives from the
 * scope. On failure the message embeds the scope's clusters and the type name, after escaping the
 * characters that message templates treat as special.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.utils.ClusterType;
import io.confluent.security.authorizer.ResourceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidScopeResourceType.ScopeResourceTypeValidator.class)
public @interface V1ValidScopeResourceType {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid scope resource type binding";

  // Pairs the two values so that a single constraint can see both. If either part is null, the
  // validator accepts the pair.
  class ScopeResourceType {

    private final MdsScope mdsScope;

    private final ResourceType resourceType;

    public ScopeResourceType(MdsScope mdsScope, ResourceType resourceType) {
      this.mdsScope = mdsScope;
      this.resourceType = resourceType;
    }

    public MdsScope getMdsScope() {
      return mdsScope;
    }

    public ResourceType getResourceType() {
      return resourceType;
    }
  }

  /**
   * A resource lives in the cluster that serves it: connectors in a Connect cluster, subjects in
   * a schema registry cluster, ksqlDB clusters in a ksqlDB cluster, and every other resource in a
   * Kafka cluster. The scope must name that cluster as its innermost one. A scope given by
   * cluster name is left to the check of the scope it resolves to.
   */
  class ScopeResourceTypeValidator
      implements ConstraintValidator<V1ValidScopeResourceType, ScopeResourceType> {

    /**
     * Keys are resource type names compared exactly, including case. Any name not listed maps to
     * KAFKA_CLUSTER.
     */
    private static final Map<String, ClusterType> NESTED_CLUSTER_RESOURCE_TYPES = Map.of(
        "Connector", ClusterType.CONNECT_CLUSTER,
        "Subject", ClusterType.SCHEMA_REGISTRY_CLUSTER,
        "KsqlCluster", ClusterType.KSQL_CLUSTER);

    @Override
    public void initialize(V1ValidScopeResourceType constraintAnnotation) {
    }

    @Override
    public boolean isValid(ScopeResourceType scopeResourceType,
                           ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      MdsScope mdsScope = scopeResourceType.getMdsScope();
      ResourceType resourceType = scopeResourceType.getResourceType();
      // Incomplete input is accepted here and left to other checks. This covers a name-only
      // MdsScope, whose scope is null, and a missing resource type.
      if (mdsScope == null || mdsScope.scope() == null || resourceType == null) {
        return true;
      }
      // For example, Connector expects CONNECT_CLUSTER, while any unlisted name such as "Topic"
      // expects KAFKA_CLUSTER.
      ClusterType expected = NESTED_CLUSTER_RESOURCE_TYPES.getOrDefault(resourceType.name(),
          ClusterType.KAFKA_CLUSTER);
      // The match is exact, so a Connector under a scope that ClusterType.of classes as a Kafka
      // cluster fails.
      if (ClusterType.of(mdsScope.scope()) == expected) {
        return true;
      }
      // The clusters map and the type name come from the request, so both are escaped before they
      // become part of a message template.
      context.buildConstraintViolationWithTemplate(
              "Invalid scope resource type binding with scope : "
                  + escapeMessageParameter(String.valueOf(mdsScope.scope().clusters()))
                  + " and resource type : " + escapeMessageParameter(resourceType.name()))
          .addConstraintViolation();
      return false;
    }

    private static String escapeMessageParameter(String value) {
      // The backslash is replaced first, so that the backslashes added for {, } and $ are not
      // doubled again. For example, {k=v} becomes \{k=v\}.
      return value.replace("\\", "\\\\")
          .replace("{", "\\{")
          .replace("}", "\\}")
          .replace("$", "\\$");
    }
  }
}
