/*
 * Declares the constraint for a batch of cluster registrations, and its validator. The validator
 * runs the single-cluster and cluster-name validators on each element against one shared context,
 * then records the name to detect repeats. Validation stops at the first failing cluster, so later
 * clusters are never checked.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.ClusterInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidClusterInfoList.ClusterInfoListValidator.class)
public @interface V1ValidClusterInfoList {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid ClusterInfo List";

  /**
   * A list of clusters to register: not empty, each cluster's name as V1ValidClusterName and the
   * cluster as V1ValidClusterInfo accept them, and no name twice. The first failure is reported.
   */
  class ClusterInfoListValidator
      implements ConstraintValidator<V1ValidClusterInfoList, List<ClusterInfo>> {

    @Override
    public void initialize(V1ValidClusterInfoList constraintAnnotation) {
    }

    @Override
    public boolean isValid(List<ClusterInfo> clusterInfoList, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      if (clusterInfoList == null || clusterInfoList.isEmpty()) {
        context.buildConstraintViolationWithTemplate(
            "Invalid ClusterInfo List : the list should not be empty").addConstraintViolation();
        return false;
      }
      // Holds the names of the clusters accepted so far, for the duplicate check.
      Set<String> names = new HashSet<>();
      for (ClusterInfo clusterInfo : clusterInfoList) {
        // Both validators add their own violation to the context. Because || short-circuits, a
        // cluster whose info fails never has its name checked. A null element fails in the info
        // check before getClusterName is called on it.
        if (!new V1ValidClusterInfo.ClusterInfoValidator().isValid(clusterInfo, context)
            || !new V1ValidClusterName.ClusterNameValidator()
                .isValid(clusterInfo.getClusterName(), context)) {
          return false;
        }
        // Names compare exactly, including case, so "a" and "A" both pass. With names [x, y, x],
        // Set.add returns false at the third element and the list fails there.
        if (!names.add(clusterInfo.getClusterName())) {
          context.buildConstraintViolationWithTemplate(
              "Invalid ClusterInfo List : a cluster name is given more than once")
              .addConstraintViolation();
          return false;
        }
      }
      return true;
    }
  }
}
