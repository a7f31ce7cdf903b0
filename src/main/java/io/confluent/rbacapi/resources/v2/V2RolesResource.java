/*
 * Serves V1RolesResource's role listing under /v2alpha1 with the same RbacRoles.
 */
package io.confluent.rbacapi.resources.v2;

import io.confluent.rbacapi.resources.v1.V1RolesResource;
import io.confluent.security.rbac.RbacRoles;

import javax.ws.rs.Path;

/**
 * The roles in the CC API flavor, as V1RolesResource's.
 */
@Path("/v2alpha1")
public class V2RolesResource extends V1RolesResource {

  public V2RolesResource(RbacRoles rbacRoles) {
    super(rbacRoles);
  }
}
