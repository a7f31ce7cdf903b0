/*
 * Stand-in for the schema registry's configuration (the schema registry is a host program that is
 * not to be had): the web framework's keys, with 8081 as its port, and the registry's own keys
 * (its Kafka store, group id, the resource extension it loads). Plug-ins extend
 * baseSchemaRegistryConfigDef() with their own keys.
 */
package io.confluent.kafka.schemaregistry.rest;

import io.confluent.rest.RestConfig;
import io.confluent.rest.RestConfigException;

import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.common.config.ConfigDef;
import org.apache.kafka.common.config.ConfigDef.Importance;
import org.apache.kafka.common.config.ConfigDef.Type;
import org.apache.kafka.common.config.ConfigException;

public class SchemaRegistryConfig extends RestConfig {

  public static final String KAFKASTORE_BOOTSTRAP_SERVERS_CONFIG = "kafkastore.bootstrap.servers";
  public static final String KAFKASTORE_TOPIC_CONFIG = "kafkastore.topic";
  public static final String KAFKASTORE_TOPIC_REPLICATION_FACTOR_CONFIG =
      "kafkastore.topic.replication.factor";
  public static final String KAFKASTORE_INIT_TIMEOUT_CONFIG = "kafkastore.init.timeout.ms";
  public static final String KAFKASTORE_SECURITY_PROTOCOL_CONFIG = "kafkastore.security.protocol";
  public static final String SCHEMAREGISTRY_GROUP_ID_CONFIG = "schema.registry.group.id";
  /**
   * One class name here, defined as a STRING; the registry itself defines this key as a list of
   * classes and loads each of them.
   */
  public static final String RESOURCE_EXTENSION_CONFIG = "resource.extension.class";

  public SchemaRegistryConfig(Properties props) throws RestConfigException {
    this(baseSchemaRegistryConfigDef(), props);
  }

  public SchemaRegistryConfig(ConfigDef definition, Properties props) throws RestConfigException {
    super(checked(definition, props), props);
  }

  private static ConfigDef checked(ConfigDef definition, Properties props)
      throws RestConfigException {
    try {
      definition.parse(props);
      return definition;
    } catch (ConfigException e) {
      throw new RestConfigException("Invalid schema registry configuration: " + e.getMessage(), e);
    }
  }

  public static ConfigDef baseSchemaRegistryConfigDef() {
    return baseConfigDef(8081, "")
        .define(KAFKASTORE_BOOTSTRAP_SERVERS_CONFIG, Type.LIST, "", Importance.HIGH,
            "Kafka brokers of the store, such as PLAINTEXT://127.0.0.1:9092.")
        .define(KAFKASTORE_TOPIC_CONFIG, Type.STRING, "_schemas", Importance.HIGH,
            "Topic of the store.")
        .define(KAFKASTORE_TOPIC_REPLICATION_FACTOR_CONFIG, Type.SHORT, (short) 3,
            Importance.HIGH, "Replication factor of the topics the registry creates.")
        .define(KAFKASTORE_INIT_TIMEOUT_CONFIG, Type.INT, 60000, Importance.MEDIUM,
            "Time the store may take to create its topic and read it to its end.")
        .define(KAFKASTORE_SECURITY_PROTOCOL_CONFIG, Type.STRING, "PLAINTEXT", Importance.MEDIUM,
            "Security protocol of the store's Kafka clients.")
        .define(SCHEMAREGISTRY_GROUP_ID_CONFIG, Type.STRING, "schema-registry", Importance.MEDIUM,
            "Id of the registry's cluster.")
        .define(RESOURCE_EXTENSION_CONFIG, Type.STRING, "", Importance.LOW,
            "Class of the SchemaRegistryResourceExtension the registry loads; none when empty.");
  }

  /** The store's brokers as host:port, comma-separated, with their protocol prefixes dropped. */
  public String bootstrapBrokers() {
    return getList(KAFKASTORE_BOOTSTRAP_SERVERS_CONFIG).stream()
        .map(server -> server.trim().replaceFirst("^[A-Za-z_]+://", ""))
        .collect(Collectors.joining(","));
  }
}
