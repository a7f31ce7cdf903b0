package io.confluent.common.security;

import io.confluent.rest.ApplicationServer;
import io.confluent.rest.RestConfig;
import io.confluent.rest.example.HelloApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jetty.server.ServerConnector;

/**
 * Serves the stand-in HelloApplication on a free port of 127.0.0.1 with the given settings, and
 * calls it over HTTP.
 */
public final class HelloServer implements AutoCloseable {

  private final ApplicationServer<RestConfig> server;
  public final String url;

  public HelloServer(Map<String, ?> settings) throws Exception {
    this(settings, HelloApplication::new);
  }

  public HelloServer(Map<String, ?> settings, Function<RestConfig, HelloApplication> application)
      throws Exception {
    // Copying first means the caller's map is never changed, which matters because tests pass
    // immutable Map.of maps that would throw on putIfAbsent.
    Map<String, Object> props = new HashMap<>(settings);
    // Port 0 makes the operating system pick a free port; a listener given by the caller is kept
    // as is.
    props.putIfAbsent(RestConfig.LISTENERS_CONFIG, "http://127.0.0.1:0");
    RestConfig config = new RestConfig(RestConfig.baseConfigDef(), props);
    server = new ApplicationServer<>(config);
    server.registerApplication(application.apply(config));
    server.start();
    String scheme = props.get(RestConfig.LISTENERS_CONFIG).toString().split(":")[0];
    // Must come after start, because a port-0 listener has no real port until the connector binds.
    url = scheme + "://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  /** "200 &lt;body&gt;" on success, the status alone otherwise. */
  public String call(String method, String path, String authorization) throws IOException {
    return call((HttpURLConnection) new URL(url + path).openConnection(), method, authorization);
  }

  public static String call(HttpURLConnection connection, String method, String authorization)
      throws IOException {
    connection.setRequestMethod(method);
    if (authorization != null) {
      connection.setRequestProperty("Authorization", authorization);
    }
    int status = connection.getResponseCode();
    if (status != 200) {
      // A non-200 reply returns just its code, e.g. "401", and its body is never read.
      return String.valueOf(status);
    }
    try (InputStream in = connection.getInputStream()) {
      // Trimming drops a trailing newline, so "Hello, alice\n" becomes "200 Hello, alice".
      return "200 " + new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    }
  }

  @Override
  public void close() throws Exception {
    server.stop();
  }
}
