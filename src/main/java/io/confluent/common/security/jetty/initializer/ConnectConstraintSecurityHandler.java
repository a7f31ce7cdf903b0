package io.confluent.common.security.jetty.initializer;

import java.util.regex.Pattern;

import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.URIUtil;

/**
 * The constraint security handler, except for the Connect worker's internal endpoint: the task
 * configurations that workers forward to each other (POST /connectors/{connector}/tasks) pass
 * unauthenticated, since the worker checks their signature itself.
 */
public class ConnectConstraintSecurityHandler extends ConstraintSecurityHandler {

  private static final Pattern INTERNAL_ENDPOINT = Pattern.compile("/connectors/[^/]+/tasks/?");

  @Override
  protected boolean checkSecurity(Request request) {
    return super.checkSecurity(request) && !isInternalEndpoint(request);
  }

  static boolean isInternalEndpoint(Request request) {
    String pathInContext = URIUtil.addPaths(request.getServletPath(), request.getPathInfo());
    return "POST".equals(request.getMethod())
        && pathInContext != null && INTERNAL_ENDPOINT.matcher(pathInContext).matches();
  }
}
