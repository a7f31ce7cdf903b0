/*
 * Plugs the metadata service into the broker's HTTP server. It looks up the broker's components in
 * the injector and builds RbacApiApplication from them, or provides nothing on a broker with no
 * AuthStore.
 */
package io.confluent.rbacapi.app;

import io.confluent.http.server.KafkaHttpApplicationProvider;
import io.confluent.kafka.http.server.KafkaHttpServerInjector;
import io.confluent.rest.Application;
import io.confluent.security.auth.metadata.AuthStore;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.tokenapi.jwt.JwtProvider;

import java.util.Map;
import java.util.Optional;

import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.common.security.auth.AuthenticateCallbackHandler;

/**
 * Starts the metadata service in the broker's HTTP server: RbacApiApplication over the broker's
 * authorizer, metadata store, authenticate callback handler, metadata cluster id and admin client.
 * Disabled on a broker without a metadata store.
 */
public class RbacApiApplicationProvider implements KafkaHttpApplicationProvider {

  @Override
  public Optional<Application<?>> provide(Map<String, Object> configuration,
                                          KafkaHttpServerInjector injector) {
    AuthStore authStore = injector.getInstance(AuthStore.class);
    // Without an AuthStore, no application is provided and the server starts without this service.
    if (authStore == null) {
      return Optional.empty();
    }
    // Each call creates a new JwtProvider. The other components are looked up by type, and the
    // cluster id by the METADATA_CLUSTER_ID name.
    return Optional.of(new RbacApiApplication(
        RbacApiAppConfig.scoped(configuration),
        injector.getInstance(Authorizer.class),
        authStore,
        new JwtProvider(),
        injector.getInstance(AuthenticateCallbackHandler.class),
        injector.getInstance(String.class, KafkaHttpServerInjector.METADATA_CLUSTER_ID),
        injector.getInstance(ConfluentAdmin.class)));
  }
}
