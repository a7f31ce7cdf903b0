/*
 * Lists the RbacRoles roles sorted by name, returns one role by name, and lists just the sorted
 * names.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.validation.v1.V1ValidRole;
import io.confluent.security.rbac.RbacRoles;
import io.confluent.security.rbac.Role;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The roles, by name; an unknown role name is refused by its validation.
 */
@Path("/1.0")
@Produces(MediaType.APPLICATION_JSON)
public class V1RolesResource {

  private final RbacRoles rbacRoles;

  public V1RolesResource(RbacRoles rbacRoles) {
    this.rbacRoles = rbacRoles;
  }

  @GET
  @Path("roles")
  public List<Role> roles() {
    // Sorted with a comparator on the name, so the order matches roleNames().
    return rbacRoles.roles().stream()
        .sorted(Comparator.comparing(Role::name))
        .collect(Collectors.toList());
  }

  @GET
  @Path("roles/{roleName}")
  public Role role(@PathParam("roleName") @V1ValidRole String roleName) {
    // Returned as the RbacRoles lookup gives it, with no further check here.
    return rbacRoles.role(roleName);
  }

  @GET
  @Path("roleNames")
  public List<String> roleNames() {
    // Uses natural String order, so uppercase letters sort before lowercase.
    return rbacRoles.roles().stream().map(Role::name).sorted().collect(Collectors.toList());
  }
}
