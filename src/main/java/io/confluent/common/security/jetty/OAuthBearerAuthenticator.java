package io.confluent.common.security.jetty;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.security.ServerAuthException;
import org.eclipse.jetty.security.UserAuthentication;
import org.eclipse.jetty.security.authentication.DeferredAuthentication;
import org.eclipse.jetty.security.authentication.LoginAuthenticator;
import org.eclipse.jetty.server.Authentication;
import org.eclipse.jetty.server.UserIdentity;

/**
 * Authenticates a request with the token of its "Authorization: Bearer &lt;token&gt;" header,
 * which the login service verifies; without a valid token the request is refused with 401 and a
 * Bearer challenge.
 */
public class OAuthBearerAuthenticator extends LoginAuthenticator {

  public static final String BEARER_AUTH = "BEARER";
  private static final String BEARER_PREFIX = "Bearer ";

  @Override
  public String getAuthMethod() {
    return BEARER_AUTH;
  }

  @Override
  public Authentication validateRequest(ServletRequest req, ServletResponse res,
                                        boolean mandatory) throws ServerAuthException {
    if (!mandatory) {
      return new DeferredAuthentication(this);
    }
    HttpServletRequest request = (HttpServletRequest) req;
    HttpServletResponse response = (HttpServletResponse) res;
    String header = request.getHeader(HttpHeader.AUTHORIZATION.asString());
    if (header != null && header.regionMatches(true, 0, BEARER_PREFIX, 0, BEARER_PREFIX.length())) {
      UserIdentity user = login(null, header.substring(BEARER_PREFIX.length()).trim(), request);
      if (user != null) {
        return new UserAuthentication(getAuthMethod(), user);
      }
    }
    if (DeferredAuthentication.isDeferred(response)) {
      return Authentication.UNAUTHENTICATED;
    }
    try {
      response.setHeader(HttpHeader.WWW_AUTHENTICATE.asString(),
          "Bearer realm=\"" + _loginService.getName() + "\"");
      response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
      return Authentication.SEND_CONTINUE;
    } catch (IOException e) {
      throw new ServerAuthException(e);
    }
  }

  @Override
  public boolean secureResponse(ServletRequest req, ServletResponse res, boolean mandatory,
                                Authentication.User validatedUser) {
    return true;
  }
}
