/*
 * Indexes roles by name, optionally keeping only those that pass a filter, as lookups such as
 * ClusterPermissionsBuilder's role map need.
 */
package io.confluent.rbacapi.utils;

import io.confluent.security.rbac.Role;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class RoleUtils {

  private RoleUtils() {
  }

  public static Map<String, Role> mapRolesByName(Collection<Role> roles) {
    return mapRolesByName(roles, role -> true);
  }

  /** The roles that pass the filter, by name; of two roles of one name the later is kept. */
  public static Map<String, Role> mapRolesByName(Collection<Role> roles, Predicate<Role> filter) {
    // The merge function replaces the IllegalStateException that toMap would throw on a duplicate
    // name; the map type and its order are not promised.
    return roles.stream().filter(filter)
        .collect(Collectors.toMap(Role::name, Function.identity(), (first, later) -> later));
  }
}
