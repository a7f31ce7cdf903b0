package io.confluent.common.security.auth;

import java.security.Principal;

import javax.security.auth.login.LoginException;
import javax.ws.rs.core.SecurityContext;

/**
 * The security context of a request authenticated by an AuthenticationModule. Access decisions
 * belong to the authorizers, so the context holds no roles.
 */
public class RestSecurityContext implements SecurityContext {

  private final Principal principal;
  private final String authScheme;

  /**
   * @throws LoginException when there is no principal
   */
  public RestSecurityContext(Principal principal, String authScheme) throws LoginException {
    if (principal == null) {
      throw new LoginException("No principal to authenticate the request as");
    }
    this.principal = principal;
    this.authScheme = authScheme;
  }

  @Override
  public Principal getUserPrincipal() {
    return principal;
  }

  @Override
  public boolean isUserInRole(String role) {
    return false;
  }

  @Override
  public boolean isSecure() {
    return RestAuthType.SSL.name().equals(authScheme);
  }

  @Override
  public String getAuthenticationScheme() {
    return authScheme;
  }
}
