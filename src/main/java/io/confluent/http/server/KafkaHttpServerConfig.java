/*
 * Turns the broker's flat configuration map into the REST server's configuration by taking the
 * keys under two prefixes. scoped removes each prefix and keeps only names that configDef knows.
 * It then merges the two groups and throws ConfigException when both give different non-empty
 * values for the same key. If neither group supplies listeners, it defaults to port 8090 on all
 * interfaces.
 */
package io.confluent.http.server;

import io.confluent.rest.RestConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.common.config.ConfigDef;
import org.apache.kafka.common.config.ConfigException;

/**
 * Configuration for the Kafka HTTP server.
 */
public final class KafkaHttpServerConfig extends RestConfig {

  public static final String HTTP_SERVER_PREFIX = "confluent.http.server.";

  public static final String METADATA_SERVER_PREFIX = "confluent.metadata.server.";

  public static final int PORT_DEFAULT = 8090;

  public static final String LISTENERS_DEFAULT = "http://0.0.0.0:" + PORT_DEFAULT;

  public static ConfigDef configDef() {
    return baseConfigDef(PORT_DEFAULT, LISTENERS_DEFAULT);
  }

  public KafkaHttpServerConfig(Map<String, ?> configuration) {
    super(configDef(), configuration);
  }

  public static KafkaHttpServerConfig scoped(Map<String, ?> configuration) {
    HashMap<String, Object> scoped = new HashMap<>();
    // The http-server group is merged into an empty map first, so it can never conflict. The
    // metadata-server group is then checked against it.
    scoped = assembleConfigs(scoped, stripPrefix(configuration, HTTP_SERVER_PREFIX));
    scoped = assembleConfigs(scoped, stripPrefix(configuration, METADATA_SERVER_PREFIX));
    // putIfAbsent leaves a listeners value from either prefix in place, including an explicitly
    // empty one.
    scoped.putIfAbsent("listeners", LISTENERS_DEFAULT);
    return new KafkaHttpServerConfig(scoped);
  }

  /**
   * Example: with prefix "confluent.http.server.", the key "confluent.http.server.listeners"
   * becomes "listeners". Keys without the prefix are dropped, and values pass through unchanged.
   */
  private static HashMap<String, Object> stripPrefix(Map<String, ?> configuration, String prefix) {
    HashMap<String, Object> stripped = new HashMap<>();
    for (Map.Entry<String, ?> entry : configuration.entrySet()) {
      if (entry.getKey().startsWith(prefix)) {
        stripped.put(entry.getKey().substring(prefix.length()), entry.getValue());
      }
    }
    return stripped;
  }

  private static HashMap<String, Object> assembleConfigs(
      Map<String, Object> base,
      Map<String, Object> overrides
  ) {
    HashMap<String, Object> assembled = new HashMap<>(base);
    Set<String> configDefNames = configDef().names();
    for (Map.Entry<String, Object> entry : overrides.entrySet()) {
      if (!configDefNames.contains(entry.getKey())) {
        continue;
      }

      if (!assembled.containsKey(entry.getKey())) {
        assembled.put(entry.getKey(), entry.getValue());
        continue;
      }

      Object baseConfigValue = assembled.get(entry.getKey());
      if (baseConfigValue == null || baseConfigValue.equals("")) {
        assembled.put(entry.getKey(), entry.getValue());
        continue;
      }

      // Values are compared with Object.equals, so the String "8090" and the Integer 8090 count as
      // different and raise a conflict.
      if (entry.getValue() == null
          || entry.getValue().equals("")
          || entry.getValue().equals(baseConfigValue)) {
        continue;
      }

      throw new ConfigException(
          String.format(
              "Conflicting values for configuration `%s': %s=%s and %s=%s.",
              entry.getKey(),
              entry.getKey(),
              baseConfigValue,
              entry.getKey(),
              entry.getValue()
          )
      );
    }

    return assembled;
  }

  public List<String> getListeners() {
    return getList("listeners");
  }
}
