/*
 * Finds every KafkaHttpApplicationProvider through ServiceLoader, asks each one for an application
 * using the same configuration and injector, and collects the ones that return a value. A provider
 * that returns an empty Optional is logged and skipped. Any throwable from a provider stops the
 * whole load, so the caller gets either every enabled application or an exception.
 */
package io.confluent.http.server;

import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.rest.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads {@link Application}s from {@link KafkaHttpApplicationProvider}s.
 */
final class KafkaHttpApplicationLoader {

  private static final Logger log = LoggerFactory.getLogger(KafkaHttpApplicationLoader.class);

  /**
   * Private constructor, because the class is only used through its static load method.
   */
  private KafkaHttpApplicationLoader() {
  }

  /**
   * Loads {@link Application}s from {@link KafkaHttpApplicationProvider}s.
   *
   * @param configuration the configuration for the {@link Application}s.
   * @param injector      accessors to Kafka resources.
   * @throws KafkaHttpApplicationLoadingException If any application failed to load.
   */
  static List<Application<?>> load(
      Map<String, Object> configuration,
      KafkaHttpServerInjector injector
  ) {
    ArrayList<Application<?>> applications = new ArrayList<>();

    // The returned list keeps the order in which ServiceLoader yields the providers.
    for (KafkaHttpApplicationProvider provider : ServiceLoader.load(KafkaHttpApplicationProvider.class)) {
      final Optional<Application<?>> application;
      try {
        application = provider.provide(configuration, injector);
      } catch (Throwable error) {
        // Throwable is caught, so Errors as well as exceptions from provide are wrapped. The
        // message names the provider by its simple class name, and the original throwable is kept
        // as the cause.
        throw new KafkaHttpApplicationLoadingException(
            String.format(
                "Failed to load Application from provider %s.",
                provider.getClass().getSimpleName()
            ),
            error
        );
      }

      // An empty Optional means the provider chose not to contribute. It is not an error, and the
      // loop moves on to the next provider.
      if (!application.isPresent()) {
        log.info(
            "Application from provider {} is disabled. Skipping.",
            provider.getClass().getSimpleName()
        );
        continue;
      }

      Application<?> loaded = application.get();
      log.info("Loaded Application {}.", loaded.getClass());
      applications.add(loaded);
    }

    return applications;
  }
}
