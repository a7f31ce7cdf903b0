package io.confluent.connect.secretregistry;

import io.confluent.security.auth.client.RestAuthorizer;
import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.annotation.Priority;
import javax.ws.rs.HttpMethod;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.connect.health.ConnectClusterState;
import org.apache.kafka.connect.runtime.rest.entities.ErrorMessage;

/**
 * Authorizes each request to the secret registry's resources (paths under {@code /secret}) in the
 * extension's scope: the secrets of a path belong to the connector of that name, so reading them
 * needs ReadConfig, deleting them Delete, and writing them Configure on that Connector. The
 * principal is the request's authenticated user, or else the user of its basic credentials
 * (checked by the worker's basic auth extension when that is listed before this one), or else
 * ANONYMOUS. Denied requests get 403; other Connect endpoints pass untouched.
 */
// After the worker's authentication filters, which carry the default priority USER.
@Priority(Priorities.USER + 1)
public class ConnectSecretRegistryFilter implements ContainerRequestFilter {

  static final ResourceType CONNECTOR = new ResourceType("Connector");
  private static final String SECRET_PATH = "secret";

  private final Scope scope;
  private final RestAuthorizer restAuthorizer;

  public ConnectSecretRegistryFilter(Scope scope, RestAuthorizer restAuthorizer,
                                     ConnectClusterState clusterState) {
    // The decision needs only the scope, which already names the Kafka and Connect clusters.
    this.scope = scope;
    this.restAuthorizer = restAuthorizer;
  }

  @Override
  public void filter(ContainerRequestContext requestContext) {
    List<PathSegment> segments = requestContext.getUriInfo().getPathSegments();
    if (segments.isEmpty() || !SECRET_PATH.equals(segments.get(0).getPath())) {
      return;
    }
    String path = requestContext.getUriInfo().getPathParameters().getFirst("path");
    Action action = new Action(scope, CONNECTOR, path, operation(requestContext.getMethod()));
    KafkaPrincipal principal = principal(requestContext);
    List<AuthorizeResult> results =
        restAuthorizer.authorize(principal, Collections.singletonList(action));
    if (results.size() != 1 || results.get(0) != AuthorizeResult.ALLOWED) {
      int status = Response.Status.FORBIDDEN.getStatusCode();
      requestContext.abortWith(Response.status(status)
          .type(MediaType.APPLICATION_JSON)
          .entity(new ErrorMessage(status, principal + " is not allowed to " + action))
          .build());
    }
  }

  private static Operation operation(String method) {
    switch (method) {
      case HttpMethod.GET:
      case HttpMethod.HEAD:
        return new Operation("ReadConfig");
      case HttpMethod.DELETE:
        return new Operation("Delete");
      default:
        return new Operation("Configure");
    }
  }

  private static KafkaPrincipal principal(ContainerRequestContext requestContext) {
    Principal user = requestContext.getSecurityContext().getUserPrincipal();
    if (user != null) {
      return new KafkaPrincipal(KafkaPrincipal.USER_TYPE, user.getName());
    }
    String authorization = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
    if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
      String credentials = new String(Base64.getMimeDecoder().decode(authorization.substring(6)),
          StandardCharsets.UTF_8);
      int colon = credentials.indexOf(':');
      if (colon > 0) {
        return new KafkaPrincipal(KafkaPrincipal.USER_TYPE, credentials.substring(0, colon));
      }
    }
    return KafkaPrincipal.ANONYMOUS;
  }
}
