/*
 * Tests whether a role grants the operations that let a caller describe or alter access, by
 * scanning every access policy of the role and matching operation names against fixed sets that
 * each include "All". The two predicate factories look across all resource types, for use as
 * stream filters. The two boolean methods look only at the given resource type.
 */
package io.confluent.rbacapi.utils;

import com.google.common.collect.ImmutableSet;

import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.rbac.Role;

import java.util.Set;
import java.util.function.Predicate;

public final class RoleAccessUtils {

  /**
   * "All" is in each set, so a role granting every operation also counts as granting the specific
   * one.
   */
  private static final Set<String> DESCRIBE_ACCESS_OPS = ImmutableSet.of("All",
          "DescribeAccess");

  private static final Set<String> ALTER_ACCESS_OPS = ImmutableSet.of("All",
          "AlterAccess");

  private static final Set<String> DESCRIBE_OR_ALTER_ACCESS_OPS = ImmutableSet.of("All",
          "AlterAccess", "DescribeAccess");


  public static Predicate<Role> filterByDescribeAccess() {
    // True as soon as any operation of any resource entry in any policy is "All" or
    // "DescribeAccess". A role with no policies yields false.
    return role -> role.accessPolicies().values()
            .stream().flatMap(ap -> ap.allowedOperations().stream())
            .anyMatch(ro -> ro.operations().stream()
                    .anyMatch(DESCRIBE_ACCESS_OPS::contains));
  }

  /**
   * Same scan as filterByDescribeAccess, but either access operation is enough.
   */
  public static Predicate<Role> filterByDescribeOrAlterAccess() {
    return role -> role.accessPolicies().values()
            .stream().flatMap(ap -> ap.allowedOperations().stream())
            .anyMatch(ro -> ro.operations().stream()
                    .anyMatch(DESCRIBE_OR_ALTER_ACCESS_OPS::contains));
  }

  /**
   * Operations come from allowedOperations(resourceType) and are matched by name. A role granting
   * DescribeAccess only on another resource type yields false.
   */
  public static boolean hasDescribeAccess(Role role, ResourceType resourceType) {
    return role.accessPolicies().values().stream()
            .flatMap(ap -> ap.allowedOperations(resourceType).stream())
            .anyMatch(operation -> DESCRIBE_ACCESS_OPS.contains(operation.name()));
  }

  /**
   * Same scan as hasDescribeAccess, matching "All" or "AlterAccess".
   */
  public static boolean hasAlterAccess(Role role, ResourceType resourceType) {
    return role.accessPolicies().values().stream()
            .flatMap(ap -> ap.allowedOperations(resourceType).stream())
            .anyMatch(operation -> ALTER_ACCESS_OPS.contains(operation.name()));
  }

}
