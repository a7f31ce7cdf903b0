package io.confluent.common.security.jetty;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.security.ServerAuthException;
import org.eclipse.jetty.security.UserAuthentication;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.security.authentication.LoginAuthenticator;
import org.eclipse.jetty.server.Authentication;
import org.eclipse.jetty.server.UserIdentity;

/**
 * Authenticates a request that carries "Authorization: Bearer &lt;token&gt;" with the token, and
 * any other request with the basic authenticator, which shares the login service. A request
 * without credentials to one of the endpoints without authentication (paths within the context,
 * and the paths below them) passes unauthenticated.
 */
public class OAuthOrBasicAuthenticator extends LoginAuthenticator {

  public static final String BEARER_AUTH = "BEARER";

  private final BasicAuthenticator basicAuthenticator;
  private final Collection<String> noAuthEndpoints;

  /** Jetty's basic authenticator as the alternative, with no endpoints exempt. */
  public OAuthOrBasicAuthenticator() {
    this(new BasicAuthenticator(), Collections.emptyList());
  }

  public OAuthOrBasicAuthenticator(BasicAuthenticator basicAuthenticator,
                                   Collection<String> noAuthEndpoints) {
    this.basicAuthenticator = basicAuthenticator;
    this.noAuthEndpoints = noAuthEndpoints;
  }

  @Override
  public void setConfiguration(AuthConfiguration configuration) {
    super.setConfiguration(configuration);
    basicAuthenticator.setConfiguration(configuration);
  }

  @Override
  public String getAuthMethod() {
    return BEARER_AUTH;
  }

  @Override
  public Authentication validateRequest(ServletRequest req, ServletResponse res,
                                        boolean mandatory) throws ServerAuthException {
    HttpServletRequest request = (HttpServletRequest) req;
    String header = request.getHeader(HttpHeader.AUTHORIZATION.asString());
    if (header == null && isNoAuthEndpoint(request, noAuthEndpoints)) {
      return Authentication.UNAUTHENTICATED;
    }
    if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
      return basicAuthenticator.validateRequest(req, res, mandatory);
    }
    UserIdentity user = login(null, header.substring(7).trim(), req);
    if (user != null) {
      return new UserAuthentication(getAuthMethod(), user);
    }
    try {
      HttpServletResponse response = (HttpServletResponse) res;
      response.setHeader(HttpHeader.WWW_AUTHENTICATE.asString(),
          "Bearer realm=\"" + _loginService.getName() + "\"");
      response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
      return Authentication.SEND_FAILURE;
    } catch (IOException e) {
      throw new ServerAuthException(e);
    }
  }

  @Override
  public boolean secureResponse(ServletRequest req, ServletResponse res, boolean mandatory,
                                Authentication.User validatedUser) {
    return true;
  }

  /** True when the request's path within its context is one of the endpoints or below one. */
  public static boolean isNoAuthEndpoint(HttpServletRequest request,
                                         Collection<String> endpoints) {
    String path = request.getRequestURI().substring(request.getContextPath().length());
    return endpoints.stream().anyMatch(e -> path.equals(e) || path.startsWith(e + "/"));
  }
}
