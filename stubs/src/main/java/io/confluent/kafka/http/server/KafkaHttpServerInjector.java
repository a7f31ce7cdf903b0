/*
 * Stand-in for the broker's HTTP server plug-in interface (the broker is not to be had): hands
 * the plug-in the broker's own objects. The broker stand-in binds the Authorizer, the AuthStore,
 * the AuthenticateCallbackHandler, the ConfluentAdmin by type, and the metadata cluster id as the
 * String named METADATA_CLUSTER_ID.
 */
package io.confluent.kafka.http.server;

public interface KafkaHttpServerInjector {

  String METADATA_CLUSTER_ID = "metadata.cluster.id";

  /** The broker's instance of the given type, or null when it has none. */
  <T> T getInstance(Class<T> type);

  /** The broker's instance of the given type bound under the given name, or null. */
  <T> T getInstance(Class<T> type, String name);
}
