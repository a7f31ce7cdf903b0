/*
 * Provides a small REST application that answers GET /test/greeting with a string taken from the
 * "test.greeting" setting. provide returns nothing when the setting is absent and throws a
 * ConfigException when it is "fail". Otherwise it builds a GreetingApplication, whose resource
 * holds a reference to the application, not a copy of its text. A later reconfigure therefore
 * changes what the next request returns, without re-registering anything.
 */
package io.confluent.http.server;

import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.rest.Application;
import io.confluent.rest.RestConfig;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Configurable;

import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;

/**
 * A test provider: serves GET /test/greeting with the value of {@link #GREETING}, which a
 * reconfiguration may change; disabled without it, and failing when it is "fail".
 */
public class GreetingApplicationProvider implements KafkaHttpApplicationProvider {

  public static final String GREETING = "test.greeting";

  @Override
  public Optional<Application<?>> provide(
      Map<String, Object> configuration, KafkaHttpServerInjector injector) {
    Object greeting = configuration.get(GREETING);
    if ("fail".equals(greeting)) {
      throw new ConfigException(GREETING, greeting, "fails");
    }
    // Optional.ofNullable makes an absent setting yield an empty result, so no application is
    // served.
    return Optional.ofNullable(greeting).map(value -> new GreetingApplication((String) value));
  }

  public static class GreetingApplication extends Application<RestConfig>
      implements Reconfigurable {

    /**
     * volatile so a greeting set by reconfigure on one thread is seen by the request threads that
     * read it.
     */
    private volatile String greeting;

    public GreetingApplication(String greeting) {
      // "/test" prefixes the resource's "/greeting", giving /test/greeting.
      super(new RestConfig(RestConfig.baseConfigDef()), "/test");
      this.greeting = greeting;
    }

    @Override
    public void setupResources(Configurable<?> context, RestConfig appConfig) {
      context.register(new GreetingResource(this));
    }

    @Override
    public Set<String> reconfigurableConfigs() {
      return Collections.singleton(GREETING);
    }

    @Override
    public void validateReconfiguration(Map<String, ?> configs) {
    }

    @Override
    public void reconfigure(Map<String, ?> configs) {
      // A map without the key sets the greeting to null.
      greeting = (String) configs.get(GREETING);
    }

    @Override
    public void configure(Map<String, ?> configs) {
    }
  }

  @Path("/greeting")
  public static class GreetingResource {

    private final GreetingApplication application;

    public GreetingResource(GreetingApplication application) {
      this.application = application;
    }

    @GET
    public String greeting() {
      // Reads the field on every request, so it always returns the latest reconfigured value.
      return application.greeting;
    }
  }
}
