/*
 * Stand-in for the REST framework's server (the framework is not to be had): a Jetty server with
 * one connector per listener, serving each registered Application under its context path. The
 * applications' contexts are built when the server starts.
 */
package io.confluent.rest;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.kafka.common.config.ConfigException;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.NetworkTrafficServerConnector;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public class ApplicationServer<T extends RestConfig> extends Server {

  private final T config;
  private final List<Application<?>> applications = new ArrayList<>();
  private SslContextFactory.Server sslContextFactory;

  /**
   * Opens no port yet: one connector for each of the config's listeners (http or https), or one
   * http connector on all interfaces at its port when no listener is given.
   */
  public ApplicationServer(T config) {
    this.config = config;
    List<String> listeners = config.getList(RestConfig.LISTENERS_CONFIG);
    if (listeners.isEmpty()) {
      listeners = Collections.singletonList(
          "http://0.0.0.0:" + config.getInt(RestConfig.PORT_CONFIG));
    }
    for (String listener : listeners) {
      URI uri = URI.create(listener.trim());
      String scheme = String.valueOf(uri.getScheme()).toLowerCase(Locale.ROOT);
      if (uri.getPort() < 0 || !(scheme.equals("http") || scheme.equals("https"))) {
        throw new ConfigException(RestConfig.LISTENERS_CONFIG, listener,
            "A listener is http://host:port or https://host:port");
      }
      NetworkTrafficServerConnector connector = scheme.equals("https")
          ? new NetworkTrafficServerConnector(this, secureConnectionFactory(), sslContextFactory())
          : new NetworkTrafficServerConnector(this);
      connector.setHost(uri.getHost());
      connector.setPort(uri.getPort());
      connector.setIdleTimeout(config.getLong(RestConfig.IDLE_TIMEOUT_MS_CONFIG));
      addConnector(connector);
    }
  }

  /** Serves the application, under its path, from the next start on. */
  public void registerApplication(Application<?> application) {
    application.setServer(this);
    applications.add(application);
  }

  /** The factory of the https listeners, or null when there are none. */
  public SslContextFactory getSslContextFactory() {
    return sslContextFactory;
  }

  @Override
  protected void doStart() throws Exception {
    // The contexts are built before any port is opened, so a failing hook leaves none open.
    ContextHandlerCollection contexts = new ContextHandlerCollection();
    for (Application<?> application : applications) {
      contexts.addHandler(application.createContextHandler());
    }
    setHandler(contexts);
    try {
      super.doStart();
    } catch (Exception e) {
      // Jetty leaves what did start running (its threads, the other connectors).
      try {
        super.doStop();
      } catch (Exception stopError) {
        e.addSuppressed(stopError);
      }
      throw e;
    }
  }

  @Override
  protected void doStop() throws Exception {
    try {
      super.doStop();
    } finally {
      applications.forEach(Application::onShutdown);
    }
  }

  /** Marks https requests secure and hands on the client's certificates as request attributes. */
  private static HttpConnectionFactory secureConnectionFactory() {
    HttpConfiguration configuration = new HttpConfiguration();
    configuration.addCustomizer(new SecureRequestCustomizer());
    return new HttpConnectionFactory(configuration);
  }

  private SslContextFactory.Server sslContextFactory() {
    if (sslContextFactory == null) {
      sslContextFactory = new SslContextFactory.Server();
      sslContextFactory.setKeyStorePath(config.getString(RestConfig.SSL_KEYSTORE_LOCATION_CONFIG));
      sslContextFactory.setKeyStorePassword(
          config.getPassword(RestConfig.SSL_KEYSTORE_PASSWORD_CONFIG).value());
      sslContextFactory.setKeyStoreType(config.getString(RestConfig.SSL_KEYSTORE_TYPE_CONFIG));
      String keyPassword = config.getPassword(RestConfig.SSL_KEY_PASSWORD_CONFIG).value();
      if (!keyPassword.isEmpty()) {
        sslContextFactory.setKeyManagerPassword(keyPassword);
      }
      String trustStore = config.getString(RestConfig.SSL_TRUSTSTORE_LOCATION_CONFIG);
      if (!trustStore.isEmpty()) {
        sslContextFactory.setTrustStorePath(trustStore);
        sslContextFactory.setTrustStorePassword(
            config.getPassword(RestConfig.SSL_TRUSTSTORE_PASSWORD_CONFIG).value());
        sslContextFactory.setTrustStoreType(
            config.getString(RestConfig.SSL_TRUSTSTORE_TYPE_CONFIG));
      }
      sslContextFactory.setNeedClientAuth(config.getBoolean(RestConfig.SSL_CLIENT_AUTH_CONFIG));
    }
    return sslContextFactory;
  }
}
