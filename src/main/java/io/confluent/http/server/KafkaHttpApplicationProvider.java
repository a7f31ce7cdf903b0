package io.confluent.http.server;

import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.rest.Application;

import java.util.Map;
import java.util.Optional;

/**
 * Provides an {@link Application} for the Kafka HTTP server. Implementations are found with
 * {@link java.util.ServiceLoader} by {@link KafkaHttpApplicationLoader}.
 */
public interface KafkaHttpApplicationProvider {

  /**
   * @param configuration the broker's configuration.
   * @param injector      accessors to Kafka resources.
   * @return the application, or empty when this provider is disabled by the configuration.
   */
  Optional<Application<?>> provide(
      Map<String, Object> configuration,
      KafkaHttpServerInjector injector
  );
}
