/*
 * Stand-in for the security plug-in's role definitions (not to be had): the roles, read from a
 * JSON file {"roles": [...]} on the class path; default_rbac_roles.json beside the stand-ins is
 * the default set.
 */
package io.confluent.security.rbac;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RbacRoles {

  public static final String DEFAULT_POLICY_FILE = "default_rbac_roles.json";

  private final List<Role> roles;

  @JsonCreator
  public RbacRoles(@JsonProperty("roles") List<Role> roles) {
    this.roles = Collections.unmodifiableList(roles);
  }

  @JsonProperty("roles")
  public Collection<Role> roles() {
    return roles;
  }

  /** The role of the given name, or null. */
  public Role role(String name) {
    return roles.stream().filter(r -> r.name().equals(name)).findFirst().orElse(null);
  }

  public static RbacRoles load(ClassLoader classLoader, String resource) {
    try (InputStream in = classLoader.getResourceAsStream(resource)) {
      if (in == null) {
        throw new IllegalArgumentException("Role definitions not found: " + resource);
      }
      return new ObjectMapper().readValue(in, RbacRoles.class);
    } catch (IOException e) {
      throw new IllegalArgumentException("Role definitions could not be read: " + resource, e);
    }
  }

  public static RbacRoles loadDefaultPolicy() {
    return load(RbacRoles.class.getClassLoader(), DEFAULT_POLICY_FILE);
  }
}
