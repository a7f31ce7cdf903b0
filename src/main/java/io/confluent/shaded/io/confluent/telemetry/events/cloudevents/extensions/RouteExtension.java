/*
 * Holds the route of a CloudEvent and reads it back from an event's extension map. When a route is
 * found, unmarshall returns it both as an in-memory RouteExtension object and as its plain string
 * under the same key.
 */
package io.confluent.shaded.io.confluent.telemetry.events.cloudevents.extensions;

import io.confluent.shaded.io.cloudevents.extensions.ExtensionFormat;
import io.confluent.shaded.io.cloudevents.extensions.InMemoryFormat;

import java.util.Map;
import java.util.Optional;

/**
 * The {@code route} extension of an event: where the event is to be routed, e.g. a topic.
 */
public class RouteExtension {

  public static final String ROUTE_KEY = "route";

  private final String route;

  public RouteExtension(String route) {
    this.route = route;
  }

  public String getRoute() {
    return route;
  }

  @Override
  public String toString() {
    return "RouteExtension{route='" + route + "'}";
  }

  /**
   * Reads the extension from the map of extensions, when it holds a route.
   */
  public static Optional<ExtensionFormat> unmarshall(Map<String, String> extensions) {
    String route = extensions.get(ROUTE_KEY);
    // Only a missing key yields empty, so an empty string still counts as a route.
    if (route == null) {
      return Optional.empty();
    }
    InMemoryFormat memory =
        InMemoryFormat.of(ROUTE_KEY, new RouteExtension(route), RouteExtension.class);
    return Optional.of(ExtensionFormat.of(memory, ROUTE_KEY, route));
  }
}
