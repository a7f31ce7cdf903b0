/*
 * Stand-in for the REST framework's application base class (the framework is not to be had): an
 * application is served by an ApplicationServer under its context path, on Jetty and Jersey. When
 * the server starts it builds the application's context through the hooks below, in this order:
 * registerJsonProvider, registerExceptionMappers, setupResources, configurePreResourceHandling,
 * (the CORS filter and the Jersey servlet), configureSecurityHandler, and then the initializers
 * named by servlet.initializer.classes. onShutdown runs after the server has stopped.
 */
package io.confluent.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.base.JsonMappingExceptionMapper;
import com.fasterxml.jackson.jaxrs.base.JsonParseExceptionMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import io.confluent.rest.auth.AuthUtil;

import java.util.EnumSet;
import java.util.function.Consumer;

import javax.servlet.DispatcherType;
import javax.ws.rs.core.Configurable;

import org.apache.kafka.common.utils.Utils;
import org.eclipse.jetty.jaas.JAASLoginService;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * In this stub an application has no start, join or stop of its own, unlike the REST framework's
 * Application, which can create and run its own server; here it is served only once it is
 * registered with an ApplicationServer and that server is started.
 */
public abstract class Application<T extends RestConfig> {

  protected T config;
  private final String path;
  private ApplicationServer<?> server;

  /** An application served under the given context path, such as "/security". */
  public Application(T config, String path) {
    this.config = config;
    this.path = path;
  }

  /** Registers the application's resources and providers. */
  public abstract void setupResources(Configurable<?> context, T appConfig);

  /** Adds filters and servlets to the context before the resources' servlet. */
  protected void configurePreResourceHandling(ServletContextHandler context) {
  }

  /** A Jackson JSON provider, and with registerExceptionMapper its parse and mapping errors. */
  protected void registerJsonProvider(
      Configurable<?> context, T restConfig, boolean registerExceptionMapper) {
    context.register(new JacksonJsonProvider(new ObjectMapper()));
    if (registerExceptionMapper) {
      context.register(JsonParseExceptionMapper.class);
      context.register(JsonMappingExceptionMapper.class);
    }
  }

  /** Jersey's own handling by default. */
  protected void registerExceptionMappers(Configurable<?> context, T restConfig) {
  }

  /**
   * BASIC: the security handler of createSecurityHandler() with Jetty's basic authenticator over
   * the JAAS login module named after the realm (java.security.auth.login.config). Other methods
   * are left to the application or to an initializer.
   */
  protected void configureSecurityHandler(ServletContextHandler context) {
    String method = config.getString(RestConfig.AUTHENTICATION_METHOD_CONFIG);
    if (RestConfig.AUTHENTICATION_METHOD_BASIC.equals(method)) {
      String realm = config.getString(RestConfig.AUTHENTICATION_REALM_CONFIG);
      ConstraintSecurityHandler securityHandler = createSecurityHandler();
      JAASLoginService loginService = new JAASLoginService(realm);
      loginService.setLoginModuleName(realm);
      securityHandler.setLoginService(loginService);
      securityHandler.setAuthenticator(new BasicAuthenticator());
      context.setSecurityHandler(securityHandler);
    }
  }

  /** Authentication on every path except authentication.skip.paths, in the configured realm. */
  protected ConstraintSecurityHandler createSecurityHandler() {
    ConstraintSecurityHandler securityHandler = new ConstraintSecurityHandler();
    securityHandler.addConstraintMapping(AuthUtil.createGlobalAuthConstraint(config));
    AuthUtil.createUnsecuredConstraints(config).forEach(securityHandler::addConstraintMapping);
    securityHandler.setRealmName(config.getString(RestConfig.AUTHENTICATION_REALM_CONFIG));
    return securityHandler;
  }

  /** The server's factory for its https listeners, or null when it has none. */
  public SslContextFactory getSslContextFactory() {
    return server == null ? null : server.getSslContextFactory();
  }

  /** Called after the server serving this application has stopped. */
  public void onShutdown() {
  }

  void setServer(ApplicationServer<?> server) {
    this.server = server;
  }

  /** Builds this application's context through its hooks; the server calls it on start. */
  ServletContextHandler createContextHandler() throws Exception {
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
    context.setContextPath(path);

    ResourceConfig resourceConfig = new ResourceConfig();
    resourceConfig.property(ServerProperties.WADL_FEATURE_DISABLE, true);
    registerJsonProvider(resourceConfig, config, true);
    registerExceptionMappers(resourceConfig, config);
    setupResources(resourceConfig, config);

    if (AuthUtil.isCorsEnabled(config)) {
      FilterHolder cors = new FilterHolder(CrossOriginFilter.class);
      cors.setInitParameter(CrossOriginFilter.ALLOWED_ORIGINS_PARAM,
          config.getString(RestConfig.ACCESS_CONTROL_ALLOW_ORIGIN_CONFIG));
      String methods = config.getString(RestConfig.ACCESS_CONTROL_ALLOW_METHODS);
      if (!methods.isEmpty()) {
        cors.setInitParameter(CrossOriginFilter.ALLOWED_METHODS_PARAM, methods);
      }
      context.addFilter(cors, "/*", EnumSet.of(DispatcherType.REQUEST));
    }
    configurePreResourceHandling(context);
    context.addServlet(new ServletHolder(new ServletContainer(resourceConfig)), "/*");

    configureSecurityHandler(context);
    for (String className : config.getList(RestConfig.SERVLET_INITIALIZER_CLASSES_CONFIG)) {
      @SuppressWarnings("unchecked")
      Consumer<ServletContextHandler> initializer = Utils.newInstance(className, Consumer.class);
      if (initializer instanceof org.apache.kafka.common.Configurable) {
        ((org.apache.kafka.common.Configurable) initializer).configure(config.originals());
      }
      initializer.accept(context);
    }
    return context;
  }
}
