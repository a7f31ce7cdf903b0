/*
 * Stand-in for the broker's HTTP server plug-in interface (the broker is not to be had): the
 * broker finds providers with ServiceLoader and asks each for a server.
 */
package io.confluent.kafka.http.server;

import java.util.Map;
import java.util.Optional;

public interface KafkaHttpServerProvider {

  /** The server for this broker configuration, or empty when the provider is disabled. */
  Optional<KafkaHttpServer> provide(Map<String, Object> configuration,
                                    KafkaHttpServerInjector injector);
}
