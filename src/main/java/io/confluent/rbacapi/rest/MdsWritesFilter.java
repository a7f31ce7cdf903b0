/*
 * Sits in front of the resources and tells writes from reads by method and by path. When a write
 * reaches a node that is not the leader, the request is forwarded inside the container to
 * LEADER_PATH plus the same path and query, where the proxy servlet picks it up. Everything else,
 * including every write on the leader itself, continues down the chain unchanged.
 */
package io.confluent.rbacapi.rest;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * On a node that is not the leader, forwards the writes (changes of role bindings, centralized
 * ACLs, the cluster registry and the audit log configuration) to "/leader/*", where
 * MdsWriterProxyServlet sends them on to the leader. Reads, including the POSTs that only look
 * things up, stay on this node.
 */
public class MdsWritesFilter implements Filter {

  public static final String LEADER_PATH = "/leader";

  /**
   * Any other method, GET included, is never a write, whatever its path.
   */
  private static final List<String> WRITE_METHODS = Arrays.asList("POST", "PUT", "DELETE");

  /**
   * Each pattern must match the whole context-relative path. POST
   * /1.0/principals/User:alice/roles/DeveloperRead/bindings is a write, while POST /1.0/acls/x and
   * a path with a trailing slash are not.
   */
  private static final List<Pattern> WRITE_PATHS = Arrays.asList(
      Pattern.compile("/(1\\.0|v2alpha1)/principals/[^/]+/roles/[^/]+(/bindings)?"),
      Pattern.compile("/1\\.0/acls"),
      Pattern.compile("/1\\.0/registry/clusters(/[^/]+)?"),
      Pattern.compile("/1\\.0/audit/config"));

  private final LeaderAwareApplication application;

  public MdsWritesFilter(LeaderAwareApplication application) {
    this.application = application;
  }

  @Override
  public void init(FilterConfig filterConfig) {
  }

  @Override
  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
      throws IOException, ServletException {
    HttpServletRequest request = (HttpServletRequest) req;
    // The context path is cut off so that the patterns and the forwarded path are relative to it,
    // because the dispatcher adds the context path back itself.
    String path = request.getRequestURI().substring(request.getContextPath().length());
    // isWrite comes first, so reads never cost a leadership check.
    if (isWrite(request.getMethod(), path) && !application.isLeader()) {
      String query = request.getQueryString();
      request.getRequestDispatcher(LEADER_PATH + path + (query == null ? "" : "?" + query))
          .forward(req, res);
      // After forward, the response belongs to the target, so the chain must not run as well.
      return;
    }
    chain.doFilter(req, res);
  }

  static boolean isWrite(String method, String path) {
    return WRITE_METHODS.contains(method)
        && WRITE_PATHS.stream().anyMatch(p -> p.matcher(path).matches());
  }

  @Override
  public void destroy() {
  }
}
