/*
 * Stand-in for the schema registry's Kafka store (the schema registry is a host program that is
 * not to be had): only the helper that gives other Kafka clients the store's connection settings.
 */
package io.confluent.kafka.schemaregistry.storage;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;

import java.util.Properties;

public final class KafkaStore {

  private KafkaStore() {
  }

  /**
   * Adds the store's "kafkastore."-prefixed settings without their prefix (security.protocol,
   * ssl.*, sasl.*, ...), and the store's security protocol.
   */
  public static void addSchemaRegistryConfigsToClientProperties(SchemaRegistryConfig config,
                                                                Properties props) {
    props.putAll(config.originalsWithPrefix("kafkastore."));
    props.remove("topic");
    props.remove("topic.replication.factor");
    props.remove("init.timeout.ms");
    props.put("bootstrap.servers", config.bootstrapBrokers());
    props.put("security.protocol",
        config.getString(SchemaRegistryConfig.KAFKASTORE_SECURITY_PROTOCOL_CONFIG));
  }
}
