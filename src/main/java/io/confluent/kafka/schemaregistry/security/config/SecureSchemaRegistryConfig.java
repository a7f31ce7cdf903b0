/*
 * Extends the base schema registry configuration with security, authorization and license
 * settings, all defined once in a shared static ConfigDef that every instance hands to the
 * superclass constructor. Accessors read validated values back by key. The license client helpers
 * build Kafka client property maps by layering the original properties: plain keys, then
 * kafkastore-prefixed keys, then license-prefixed keys, then client-specific keys, with a fixed
 * client.id. aclTopic derives the ACL topic name when none is configured.
 */
package io.confluent.kafka.schemaregistry.security.config;

import io.confluent.common.security.auth.RestAuthType;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.rest.RestConfigException;

import java.util.Map;
import java.util.Properties;

import org.apache.kafka.common.config.ConfigDef;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public final class SecureSchemaRegistryConfig extends SchemaRegistryConfig {

  /**
   * Keys with this prefix are stripped of it and override plain keys in the license client maps,
   * so kafkastore.security.protocol=SSL becomes security.protocol=SSL there.
   */
  public static final String KAFKASTORE_PREFIX = "kafkastore.";

  public static final String CONFLUENT_SSL_PRINCIPAL_MAPPING_RULES_CONFIG =
      "confluent.schema.registry.auth.ssl.principal.mapping.rules";
  private static final String CONFLUENT_SSL_PRINCIPAL_MAPPING_RULES_DOC =
      "A list of rules to map from the distinguished name (DN) in the client certificate to a "
          + "short name principal for authentication with the Kafka broker. Rules are tested from "
          + "left to right. The first rule that matches will be applied.";

  public static final String CONFLUENT_AUTH_MECHANISM_CONFIG =
      "confluent.schema.registry.auth.mechanism";
  private static final String CONFLUENT_AUTH_MECHANISM_DOC =
      "The mechanism used to authenticate SchemaRegistry requests."
          + "The principal from the authentication mechanism is then used to optionally authorize "
          + "using a configured authorizer.";
  private static final String CONFLUENT_AUTH_MECHANISM_DEFAULT = "SSL";

  public static final String CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_CONFIG =
      "confluent.schema.registry.authorizer.class";
  private static final String CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_DOC =
      "The implementation used to authorize Schema Registry requests. Needs to be an "
          + "implementation of the interface SchemaRegistryAuthorizer.";

  public static final String CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_CONFIG =
      "confluent.schema.registry.acl.topic";
  private static final String CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_DOC =
      "The topic used to store the ACL for the Schema Registry operations. This is optional and "
          + "when not supplied the topic name is derived as ``kafkastore.topic`` suffixed with "
          + "``_acl`` ";

  public static final String CONFLUENT_TOPIC_ACL_PREFIX = "confluent.topic.acl.";
  /**
   * Resolves to confluent.topic.acl.super.users by joining the prefix constant with the suffix.
   */
  public static final String CONFLUENT_TOPIC_ACL_SUPER_USERS_CONFIG = CONFLUENT_TOPIC_ACL_PREFIX
      + "super.users";
  public static final String CONFLUENT_TOPIC_ACL_SUPER_USERS_DOC =
      "Semicolon separated list of users who can be super users. One needs to be a super user to "
          + "perform all global operations that doesn't involve a subject like read or write "
          + "compatibility. For example ``admin1;admin2`` would make both admin1 and admin2 as "
          + "super users.";
  public static final String CONFLUENT_TOPIC_ACL_SUPER_USERS_DEFAULT = "";

  public static final String CONFLUENT_LICENSE_CONFIG = "confluent.license";
  public static final String CONFLUENT_LICENSE_DEFAULT = "";
  protected static final String CONFLUENT_LICENSE_DOC =
      "Confluent will issue a license key to each subscriber. The license key will be a short "
          + "snippet of text that you can copy and paste. Without the license key, you can use "
          + "Confluent Security Plugins for a 30-day trial period. If you are a subscriber and "
          + "don't have a license key, please contact Confluent Support at support@vendor.example.";
  public static final String CONFLUENT_TOPIC_CONFIG = "confluent.license.topic";
  public static final String CONFLUENT_TOPIC_DEFAULT = "_confluent-license";
  public static final String CONFLUENT_TOPIC_DOC = "Topic used for storing Confluent license";

  /**
   * Both the license topic key and the three client prefixes below start with this prefix, so the
   * license layer also carries entries such as topic and producer.acks; the bare confluent.license
   * key does not match because it lacks the trailing dot.
   */
  public static final String LICENSE_CONFIG_PREFIX = "confluent.license.";
  public static final String CONFLUENT_TOPIC_PRODUCER_PREFIX = "confluent.license.producer.";
  public static final String CONFLUENT_TOPIC_CONSUMER_PREFIX = "confluent.license.consumer.";
  public static final String CONFLUENT_TOPIC_ADMIN_PREFIX = "confluent.license.admin.";

  public static final String CONFLUENT_ANONYMOUS_PRINCIPAL_CONFIG =
      "confluent.schema.registry.anonymous.principal";
  /**
   * This is not a compile-time constant because it calls getName, so it must be initialized before
   * confluentConfigDef below; moving that field above this one would leave the doc null inside
   * initConfigDef.
   */
  private static final String CONFLUENT_ANONYMOUS_PRINCIPAL_DOC =
      "Whether to provide an anonymous principal for requests that lack authentication. "
      + "The name of the anonymous principal is '" + KafkaPrincipal.ANONYMOUS.getName() + "'";

  /**
   * Returns an empty string when no license key is configured, since that is the defined default.
   */
  public String licenseString() {
    return getString(CONFLUENT_LICENSE_CONFIG);
  }

  public String licenseTopic() {
    return getString(CONFLUENT_TOPIC_CONFIG);
  }

  /**
   * Later putAll calls overwrite earlier ones, so license-prefixed values beat kafkastore-prefixed
   * ones, which beat plain keys. bootstrap.servers comes from bootstrapBrokers only when no layer
   * supplied it.
   */
  private Map<String, Object> getKafkaConnectionProps() {
    Map<String, Object> props = originals();
    props.putAll(originalsWithPrefix(KAFKASTORE_PREFIX));
    props.putAll(originalsWithPrefix(LICENSE_CONFIG_PREFIX));
    props.putIfAbsent("bootstrap.servers", bootstrapBrokers());
    return props;
  }

  /**
   * Producer-prefixed overrides are applied last so they win over the shared layers. The client.id
   * is put afterwards, so any client.id the user set is replaced; for example
   * confluent.license.producer.client.id=x still ends as the fixed producer id.
   */
  public Map<String, Object> licenseProducerConfigs() {
    Map<String, Object> producerProperties = getKafkaConnectionProps();
    producerProperties.putAll(originalsWithPrefix(CONFLUENT_TOPIC_PRODUCER_PREFIX));
    producerProperties.put("client.id", "confluent-license-producer");
    return producerProperties;
  }

  /**
   * Same layering as the producer map, using the consumer prefix and its own fixed client.id.
   */
  public Map<String, Object> licenseConsumerConfigs() {
    Map<String, Object> consumerProperties = getKafkaConnectionProps();
    consumerProperties.putAll(originalsWithPrefix(CONFLUENT_TOPIC_CONSUMER_PREFIX));
    consumerProperties.put("client.id", "confluent-license-consumer");
    return consumerProperties;
  }

  /**
   * Same layering again with the admin prefix, so a setting can be given to just one of the three
   * license clients.
   */
  public Map<String, Object> licenseAdminConfigs() {
    Map<String, Object> adminProperties = getKafkaConnectionProps();
    adminProperties.putAll(originalsWithPrefix(CONFLUENT_TOPIC_ADMIN_PREFIX));
    adminProperties.put("client.id", "confluent-license-admin");
    return adminProperties;
  }

  /**
   * Built once when the class loads and shared by all instances; its position after the doc
   * constants it reads matters.
   */
  private static final ConfigDef confluentConfigDef = initConfigDef();

  /**
   * The security definitions and the caller's properties both go to the superclass constructor,
   * which reads the values through this definition set.
   */
  public SecureSchemaRegistryConfig(Properties props) throws RestConfigException {
    super(confluentConfigDef, props);
  }

  private static ConfigDef initConfigDef() {
    // Adds eight keys to the base definitions. The auth mechanism is limited by ValidString to the
    // names in RestAuthType.NAMES and defaults to SSL. The authorizer class and ACL topic default
    // to empty strings, which aclTopic treats as unset. SSL principal mapping rules default to
    // DEFAULT, and the anonymous principal flag defaults to false.
    return baseSchemaRegistryConfigDef()
        .define(CONFLUENT_AUTH_MECHANISM_CONFIG,
            ConfigDef.Type.STRING,
            CONFLUENT_AUTH_MECHANISM_DEFAULT,
            ConfigDef.ValidString.in(RestAuthType.NAMES.toArray(
                new String[RestAuthType.NAMES.size()])),
            ConfigDef.Importance.LOW, CONFLUENT_AUTH_MECHANISM_DOC)
        .define(CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_CONFIG,
            ConfigDef.Type.STRING,
            "",
            ConfigDef.Importance.HIGH, CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_DOC)
        .define(CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_CONFIG,
            ConfigDef.Type.STRING,
            "",
            ConfigDef.Importance.MEDIUM, CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_DOC)
        .define(CONFLUENT_TOPIC_ACL_SUPER_USERS_CONFIG,
            ConfigDef.Type.STRING,
            CONFLUENT_TOPIC_ACL_SUPER_USERS_DEFAULT,
            ConfigDef.Importance.MEDIUM, CONFLUENT_TOPIC_ACL_SUPER_USERS_DOC)
        .define(CONFLUENT_LICENSE_CONFIG, ConfigDef.Type.STRING, CONFLUENT_LICENSE_DEFAULT,
            ConfigDef.Importance.HIGH, CONFLUENT_LICENSE_DOC)
        .define(CONFLUENT_TOPIC_CONFIG, ConfigDef.Type.STRING, CONFLUENT_TOPIC_DEFAULT,
            ConfigDef.Importance.HIGH, CONFLUENT_TOPIC_DOC)
        .define(CONFLUENT_SSL_PRINCIPAL_MAPPING_RULES_CONFIG,
            ConfigDef.Type.STRING,
            "DEFAULT",
            ConfigDef.Importance.LOW,
            CONFLUENT_SSL_PRINCIPAL_MAPPING_RULES_DOC)
        .define(CONFLUENT_ANONYMOUS_PRINCIPAL_CONFIG,
            ConfigDef.Type.BOOLEAN,
            false,
            ConfigDef.Importance.LOW, CONFLUENT_ANONYMOUS_PRINCIPAL_DOC);
  }

  // Falls back to the kafkastore topic name suffixed with "_acl" when no ACL topic is set
  public String aclTopic() {
    // With no ACL topic set and kafkastore.topic=_schemas this returns _schemas_acl. Only an empty
    // string triggers the fallback, so a whitespace-only value is returned unchanged.
    return this.getString(CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_CONFIG).isEmpty()
           ? this.getString(SchemaRegistryConfig.KAFKASTORE_TOPIC_CONFIG).concat("_acl")
           : this.getString(CONFLUENT_SCHEMA_REGISTRY_ACL_TOPIC_CONFIG);
  }
}
