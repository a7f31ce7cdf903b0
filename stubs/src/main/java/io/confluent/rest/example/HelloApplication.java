/*
 * Stand-in for a REST service built on the web framework (such as a schema registry or a Connect
 * worker, not to be had here): one resource that greets the caller by the name its security
 * context holds, so that the servlet initializers named by servlet.initializer.classes can be
 * tried. Its main serves it on the listeners of a properties file.
 */
package io.confluent.rest.example;

import io.confluent.rest.Application;
import io.confluent.rest.ApplicationServer;
import io.confluent.rest.RestConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Principal;
import java.util.Properties;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Configurable;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

public class HelloApplication extends Application<RestConfig> {

  public HelloApplication(RestConfig config) {
    super(config, "/");
  }

  @Override
  public void setupResources(Configurable<?> context, RestConfig appConfig) {
    context.register(HelloResource.class);
  }

  @Path("/")
  @Produces(MediaType.TEXT_PLAIN)
  public static class HelloResource {

    /** "Hello, alice (BEARER) at /any/path", or "Hello, anonymous at /any/path". */
    @GET
    @Path("{path: .*}")
    public String hello(@PathParam("path") String path, @Context SecurityContext security) {
      Principal principal = security.getUserPrincipal();
      String caller = principal == null ? "anonymous"
          : principal.getName() + " (" + security.getAuthenticationScheme() + ")";
      return "Hello, " + caller + " at /" + path + "\n";
    }
  }

  /** Usage: HelloApplication &lt;properties file&gt; */
  public static void main(String[] args) throws Exception {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(args[0])) {
      properties.load(in);
    }
    RestConfig config = new RestConfig(RestConfig.baseConfigDef(), properties);
    ApplicationServer<RestConfig> server = new ApplicationServer<>(config);
    server.registerApplication(new HelloApplication(config));
    server.start();
    server.join();
  }
}
