/*
 * Proxies a forwarded write to the leader through Jetty's HttpClient and copies the leader's
 * status, headers and body back to the caller. The client is built and started in init, with the
 * TLS factory if setSslContextFactory was called first, and stopped in destroy. The setter must
 * therefore run before the container initializes the servlet. The leader is looked up anew for
 * every request, so a change of leader takes effect on the next call.
 */
package io.confluent.rbacapi.rest;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.util.BytesContentProvider;
import org.eclipse.jetty.http.HttpField;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Sends the writes that MdsWritesFilter forwarded to "/leader/*" on to the leader, with their
 * method, headers (credentials included) and body, and answers with the leader's response. The
 * path sent is the original one, within the same context.
 */
public class MdsWriterProxyServlet extends HttpServlet {

  /**
   * Hop-by-hop and framing headers, compared in lower case, are dropped in both directions; each
   * hop's client and container set their own Host, length and transfer encoding.
   */
  private static final List<String> HOP_HEADERS = Arrays.asList("host", "connection",
      "keep-alive", "content-length", "transfer-encoding", "te", "trailer", "upgrade",
      "proxy-authorization", "proxy-authenticate");
  /**
   * Limit for a whole forwarded exchange: 30,000 ms, that is 30 s.
   */
  private static final long TIMEOUT_MS = 30_000L;

  private final LeaderAwareApplication application;
  private SslContextFactory sslContextFactory;
  private HttpClient httpClient;

  public MdsWriterProxyServlet(LeaderAwareApplication application) {
    this.application = application;
  }

  /** The TLS settings for a leader served over https. */
  public void setSslContextFactory(SslContextFactory sslContextFactory) {
    this.sslContextFactory = sslContextFactory;
  }

  @Override
  public void init() throws ServletException {
    httpClient = sslContextFactory == null ? new HttpClient() : new HttpClient(sslContextFactory);
    // A redirect from the leader goes back to the caller as it is, rather than being followed by
    // this node.
    httpClient.setFollowRedirects(false);
    try {
      httpClient.start();
    } catch (Exception e) {
      throw new ServletException("The client to the leader did not start", e);
    }
  }

  @Override
  public void destroy() {
    try {
      httpClient.stop();
    } catch (Exception e) {
      log("The client to the leader did not stop", e);
    }
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    // The leader is looked up for the scheme the caller used, so an https request goes to the
    // leader's https URL; null gives 503.
    URL leader = application.getLeader(request.getScheme());
    if (leader == null) {
      response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "No leader is known");
      return;
    }
    String query = request.getQueryString();
    String target = leader.getProtocol() + "://" + leader.getAuthority() + request.getContextPath()
        + (request.getPathInfo() == null ? "" : request.getPathInfo())
        + (query == null ? "" : "?" + query);
    Request proxied = httpClient.newRequest(target).method(request.getMethod())
        .timeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    for (String name : Collections.list(request.getHeaderNames())) {
      if (!HOP_HEADERS.contains(name.toLowerCase())) {
        // Every value of a repeated header is copied, not just the first; Authorization is kept,
        // so the leader sees the caller's own credentials.
        Collections.list(request.getHeaders(name)).forEach(value -> proxied.header(name, value));
      }
    }
    // The whole body is read into memory. An empty body sends no content, so a DELETE without a
    // body goes out without one.
    byte[] body = request.getInputStream().readAllBytes();
    if (body.length > 0) {
      proxied.content(new BytesContentProvider(request.getContentType(), body));
    }
    ContentResponse leaderResponse;
    try {
      // send blocks until the response arrives or the timeout passes; any failure, including a
      // timeout, is logged with the target and answered with 502.
      leaderResponse = proxied.send();
    } catch (Exception e) {
      log("Forwarding to the leader " + target + " failed", e);
      response.sendError(HttpServletResponse.SC_BAD_GATEWAY, "The leader could not be reached");
      return;
    }
    // The status must be set before the body write below, which commits the response.
    response.setStatus(leaderResponse.getStatus());
    for (HttpField field : leaderResponse.getHeaders()) {
      if (!HOP_HEADERS.contains(field.getName().toLowerCase())) {
        response.addHeader(field.getName(), field.getValue());
      }
    }
    // The body is copied byte for byte. Content-Type came across with the headers, while
    // Content-Length was dropped and is left to the container.
    response.getOutputStream().write(leaderResponse.getContent());
  }
}
