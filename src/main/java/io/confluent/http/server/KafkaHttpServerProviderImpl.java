/*
 * Decides whether the HTTP server is created at all. It returns empty when the scoped
 * configuration has no listeners, or when no provider yields an enabled application. Otherwise it
 * wraps the loaded applications and the scoped configuration in a new KafkaHttpServerImpl, which
 * is returned unstarted.
 */
package io.confluent.http.server;

import io.confluent.kafka.http.server.KafkaHttpServer;
import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.kafka.http.server.KafkaHttpServerProvider;
import io.confluent.rest.Application;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the Kafka HTTP server from Applications loaded by
 * {@link KafkaHttpApplicationLoader}.
 */
public final class KafkaHttpServerProviderImpl implements KafkaHttpServerProvider {

  private static final Logger log = LoggerFactory.getLogger(KafkaHttpServerProviderImpl.class);

  @Override
  public Optional<KafkaHttpServer> provide(
      Map<String, Object> configuration,
      KafkaHttpServerInjector injector
  ) {
    // Conflicting prefixed values throw ConfigException here, before any application provider is
    // loaded.
    KafkaHttpServerConfig scopedConfiguration = KafkaHttpServerConfig.scoped(configuration);

    if (scopedConfiguration.getListeners().isEmpty()) {
      return Optional.empty();
    }

    // Applications receive the original map with its prefixes intact, not the scoped one. A
    // failing provider throws KafkaHttpApplicationLoadingException, which reaches the caller.
    List<Application<?>> applications = KafkaHttpApplicationLoader.load(configuration, injector);

    if (applications.isEmpty()) {
      log.info("No Kafka HTTP application configured. Not loading Kafka HTTP server.");
      return Optional.empty();
    }

    return Optional.of(new KafkaHttpServerImpl(applications, scopedConfiguration));
  }
}
