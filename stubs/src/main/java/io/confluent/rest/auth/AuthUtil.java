/*
 * Stand-in for the REST framework's authentication helpers (the framework is not to be had): the
 * Jetty constraint mappings that a RestConfig asks for.
 */
package io.confluent.rest.auth;

import io.confluent.rest.RestConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.util.security.Constraint;

public final class AuthUtil {

  private AuthUtil() {
  }

  /** CORS is on when access.control.allow.origin is set. */
  public static boolean isCorsEnabled(RestConfig config) {
    return !config.getString(RestConfig.ACCESS_CONTROL_ALLOW_ORIGIN_CONFIG).trim().isEmpty();
  }

  /**
   * Authentication with one of authentication.roles on every path and method; with CORS on,
   * OPTIONS is left out so that preflight requests pass.
   */
  public static ConstraintMapping createGlobalAuthConstraint(RestConfig config) {
    Constraint constraint = new Constraint();
    constraint.setAuthenticate(true);
    constraint.setRoles(
        config.getList(RestConfig.AUTHENTICATION_ROLES_CONFIG).toArray(new String[0]));
    ConstraintMapping mapping = mapping("/*", constraint);
    if (isCorsEnabled(config)) {
      mapping.setMethodOmissions(new String[]{"OPTIONS"});
    }
    return mapping;
  }

  /** No authentication on each path of authentication.skip.paths. */
  public static List<ConstraintMapping> createUnsecuredConstraints(RestConfig config) {
    return config.getList(RestConfig.AUTHENTICATION_SKIP_PATHS).stream()
        .map(path -> {
          Constraint constraint = new Constraint();
          constraint.setAuthenticate(false);
          return mapping(path, constraint);
        })
        .collect(Collectors.toList());
  }

  private static ConstraintMapping mapping(String pathSpec, Constraint constraint) {
    ConstraintMapping mapping = new ConstraintMapping();
    mapping.setConstraint(constraint);
    mapping.setMethod("*");
    mapping.setPathSpec(pathSpec);
    return mapping;
  }
}
