/*
 * One implementation per authentication type. authenticate may throw LoginException when the
 * request's credentials cannot be turned into a principal, which differs from returning null when
 * there are none.
 */
package io.confluent.common.security.auth;

import java.security.Principal;

import javax.security.auth.login.LoginException;
import javax.ws.rs.container.ContainerRequestContext;

/**
 * Finds the principal of a request; null when the request carries none.
 */
public interface AuthenticationModule {

  Principal authenticate(ContainerRequestContext requestContext) throws LoginException;

  /** The authentication scheme of the security contexts built from this module's principals. */
  String getAuthScheme();
}
