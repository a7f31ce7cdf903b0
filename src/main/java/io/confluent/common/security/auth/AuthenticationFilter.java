/*
 * Authenticates each JAX-RS request before other filters run, then installs a RestSecurityContext
 * holding the resulting principal and scheme. If Jetty already set a JwtPrincipal, that principal
 * is kept under the JETTY_AUTH scheme. Otherwise the AuthenticationModule, chosen once at
 * construction from the auth type name, authenticates the request. With anonymous principals
 * enabled, a missing or nameless principal and a LoginException both become
 * KafkaPrincipal.ANONYMOUS; with them disabled, a LoginException aborts the request with 401.
 */
package io.confluent.common.security.auth;

import java.security.Principal;
import java.util.Optional;

import javax.annotation.Priority;
import javax.security.auth.login.LoginException;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.security.ssl.SslPrincipalMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Priority(Priorities.AUTHENTICATION)
public final class AuthenticationFilter implements ContainerRequestFilter {
  private static final Logger log = LoggerFactory.getLogger(AuthenticationFilter.class);

  private final AuthenticationModule authenticationModule;
  private final boolean anonymousPrincipalEnabled;

  public AuthenticationFilter(String restAuthTypeConfig,
      Optional<SslPrincipalMapper> principalMapper,
      boolean anonymousPrincipalEnabled) {
    // RestAuthType.valueOf throws IllegalArgumentException for a name that matches no constant, so
    // an unknown config value fails construction; filter checks for a null module separately.
    this.authenticationModule = AuthenticationModuleFactory.getInstance()
        .getAuthenticationModule(RestAuthType.valueOf(restAuthTypeConfig), principalMapper);
    this.anonymousPrincipalEnabled = anonymousPrincipalEnabled;
  }

  public AuthenticationFilter(String restAuthTypeConfig,
      Optional<SslPrincipalMapper> principalMapper) {
    // no anonymous principal by default
    this(restAuthTypeConfig, principalMapper, false);
  }

  @Override
  public void filter(ContainerRequestContext requestContext) {
    // Stays null when there is neither a JwtPrincipal nor a module, and then the request's
    // security context is left as it was.
    String authScheme = null;
    Principal userPrincipal = requestContext.getSecurityContext().getUserPrincipal();
    if (userPrincipal instanceof JwtPrincipal) {
      authScheme = RestAuthType.JETTY_AUTH.name();
    } else if (authenticationModule != null) {
      try {
        // if we are not doing pass through authentication and the user has not been
        // authenticated by Jetty then try to authenticate
        userPrincipal = authenticationModule.authenticate(requestContext);
        // A principal that is null or has a null name counts as anonymous; with the flag off, such
        // a principal passes through unchanged.
        if (anonymousPrincipalEnabled && isAnonymous(userPrincipal)) {
          userPrincipal = KafkaPrincipal.ANONYMOUS;
        }
      } catch (final LoginException e) {
        if (!anonymousPrincipalEnabled) {
          // if we are not allowing anonymous principals we need to throw an exception here
          handleAuthenticationFailure(e, requestContext);
          return;
        } else {
          log.warn("Error attempting to authenticate the user; will authenticate as anonymous user",
              e
          );
          userPrincipal = KafkaPrincipal.ANONYMOUS;
        }
      }
      authScheme = authenticationModule.getAuthScheme();
    }

    if (authScheme != null) {
      SecurityContext securityContext;
      try {
        // RestSecurityContext can itself reject the principal with a LoginException, which gets
        // the same 401 handling as a failed authentication.
        securityContext = new RestSecurityContext(userPrincipal, authScheme);
      } catch (final LoginException e) {
        handleAuthenticationFailure(e, requestContext);
        return;
      }
      requestContext.setSecurityContext(securityContext);
      log.debug("The principal is " + userPrincipal.getName() + " for " + Thread.currentThread()
          .getName());
    }
  }

  protected static boolean isAnonymous(final Principal principal) {
    return principal == null || principal.getName() == null;
  }

  protected static void handleAuthenticationFailure(
      final LoginException e, final ContainerRequestContext requestContext) {
    // This reads the original security context, which the filter has not yet replaced, so the log
    // shows the incoming principal, or N/A when there is none.
    final Principal principal = requestContext.getSecurityContext().getUserPrincipal();
    log.error(
        "Error attempting to authenticate the user: {} ",
        principal != null ? principal.getName() : "N/A",
        e
    );
    requestContext.abortWith(
        Response.status(Response.Status.UNAUTHORIZED).entity("User cannot access the resource")
            .build()
    );
  }

}
