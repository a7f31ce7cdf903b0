/*
 * Wraps Jetty's basic authenticator. A request to a listed endpoint that carries no Authorization
 * header passes through unauthenticated; every other request goes through normal basic
 * authentication.
 */
package io.confluent.rbacapi.app;

import io.confluent.common.security.jetty.OAuthOrBasicAuthenticator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.security.ServerAuthException;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Authentication;

/**
 * Jetty's basic authentication, except that a request without credentials to one of
 * MDS_NO_AUTH_ENDPOINTS (the service's features and its active nodes) passes unauthenticated.
 */
public class MdsBasicAuthenticator extends BasicAuthenticator {

  /** Paths within the service's context, each with the paths below it. */
  public static final Set<String> MDS_NO_AUTH_ENDPOINTS = Collections.unmodifiableSet(
      new TreeSet<>(Arrays.asList("/1.0/features", "/1.0/activenodes", "/v2alpha1/activenodes")));

  @Override
  public Authentication validateRequest(ServletRequest req, ServletResponse res,
                                        boolean mandatory) throws ServerAuthException {
    HttpServletRequest request = (HttpServletRequest) req;
    // Only requests without an Authorization header are exempt. One that sends credentials to an
    // exempt path still goes to super.validateRequest, so those credentials are checked.
    if (request.getHeader(HttpHeader.AUTHORIZATION.asString()) == null
        && OAuthOrBasicAuthenticator.isNoAuthEndpoint(request, MDS_NO_AUTH_ENDPOINTS)) {
      // Returned in place of a basic challenge, so the request goes on without a user.
      return Authentication.UNAUTHENTICATED;
    }
    return super.validateRequest(req, res, mandatory);
  }
}
