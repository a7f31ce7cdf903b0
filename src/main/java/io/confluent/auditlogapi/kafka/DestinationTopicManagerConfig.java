/*
 * Builds the validated settings for a Kafka destination topic manager from a loose property map.
 * The public entry point is `build`, which keeps only accepted keys and rewrites legacy admin keys
 * to the current prefix before the private constructor runs. The constructor parses the router
 * JSON into a topic-to-retention map. It also gathers admin client properties with the prefix
 * stripped, and lets a bootstrap server list in the router JSON replace any configured one.
 * `adminClientConfig`, `requestTimeoutMillis` and `buildTopicSpecFor` then read from that state.
 */
package io.confluent.auditlogapi.kafka;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import io.confluent.security.audit.router.AuditLogRouterJsonConfig;
import io.confluent.security.audit.telemetry.exporter.TopicSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.common.config.AbstractConfig;
import org.apache.kafka.common.config.ConfigDef;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.TopicConfig;
import org.apache.kafka.common.record.TimestampType;

public class DestinationTopicManagerConfig extends AbstractConfig {
  /**
   * The prefix for AdminClient configuration properties.
   */
  public static final String ADMIN_CONFIG_PREFIX = "confluent.security.event.logger.destination.admin.";

  /**
   * AdminClient config properties are also accepted with this legacy prefix.
   */
  public static final String LEGACY_ADMIN_CONFIG_PREFIX = "confluent.security.event.logger.exporter.kafka.";

  /**
   * Used by `requestTimeoutMillis` when there is no config or no admin properties at all.
   */
  public static final int REQUEST_TIMEOUT_MILLIS_DEFAULT = 120_000;

  private static final ConfigDef CONFIG;
  private final ImmutableMap<String, Long> topicRetentionMillis;
  private final Map<String, Object> adminConfigProperties;


  /**
   * Maps each legacy-prefixed admin key to the same admin setting under the current prefix.
   */
  private static final Map<String, String> ACCEPTED_ALIASES;
  private static final Set<String> ADMIN_CONFIGS;
  private static final Set<String> ACCEPTED_CONFIGS;

  static {
    // Config for the audit event logger
    CONFIG = new ConfigDef();

    CONFIG.define(
      "confluent.security.event.logger.enable",
      ConfigDef.Type.BOOLEAN,
      "true",
      ConfigDef.Importance.HIGH,
      "Whether the event logger is enabled");


    CONFIG.define(
      "confluent.security.event.router.config",
      ConfigDef.Type.STRING,
      "",
      ConfigDef.Importance.LOW,
      "JSON configuration for routing events to topics");

    // For example, `request.timeout.ms` yields
    // `confluent.security.event.logger.destination.admin.request.timeout.ms` as an admin key, and
    // the `...exporter.kafka.request.timeout.ms` legacy key as its alias.
    Set<String> adminConfigs = new HashSet<>();
    Map<String, String> legacyAdminConfigs = new HashMap<>();
    for (String name : AdminClientConfig.configNames()) {
      adminConfigs.add(ADMIN_CONFIG_PREFIX + name);
      legacyAdminConfigs.put(LEGACY_ADMIN_CONFIG_PREFIX + name, ADMIN_CONFIG_PREFIX + name);
    }

    ADMIN_CONFIGS = ImmutableSet.copyOf(adminConfigs);
    ACCEPTED_ALIASES = ImmutableMap.<String, String>builder().putAll(legacyAdminConfigs).build();

    // The union of defined keys, prefixed admin keys and legacy alias keys; `build` drops every
    // other key.
    ACCEPTED_CONFIGS = ImmutableSet.<String>builder().addAll(CONFIG.names()).addAll(ADMIN_CONFIGS).addAll(ACCEPTED_ALIASES.keySet()).build();
  }

  // Marks the full prefixed config name as used whenever a key is read
  private class RecordingMap<V> extends HashMap<String, V> {
    private final String prefix;

    RecordingMap(String prefix) {
      this.prefix = prefix;
    }

    @Override
    public V get(Object key) {
      if (key instanceof String) {
        // Keys here are stored without the prefix, so the prefix is added back to name the key as
        // it appears in the originals.
        ignore(prefix + key);
      }
      return super.get(key);
    }
  }

  private DestinationTopicManagerConfig(Map<String, ?> configs) {
    super(CONFIG, configs);
    String routerConfig = getString("confluent.security.event.router.config");

    final AuditLogRouterJsonConfig routerJsonConfig;
    try {
      // An empty value, which is also the default, selects the router's built-in default
      // configuration.
      if (routerConfig.isEmpty()) {
        routerJsonConfig = AuditLogRouterJsonConfig.defaultConfig();
      } else {
        routerJsonConfig = AuditLogRouterJsonConfig.load(routerConfig);
      }
    } catch (IllegalArgumentException | IOException e) {
      // Both parse failures and invalid content surface as a ConfigException naming the router
      // key.
      throw new ConfigException("confluent.security.event.router.config", routerConfig, "Invalid configuration: " + e.getMessage());
    }

    ImmutableMap.Builder<String, Long> topicRetentionMillis = ImmutableMap.builder();

    routerJsonConfig.destinations.topics.forEach(
        (name, destinationTopic) -> topicRetentionMillis.put(name,
                                                             destinationTopic.retentionMs));
    this.topicRetentionMillis = topicRetentionMillis.build();

    adminConfigProperties = originalsContainedInSetWithPrefix(ADMIN_CONFIGS, ADMIN_CONFIG_PREFIX);

    // When the router JSON supplies bootstrap servers, they replace any admin-prefixed
    // `bootstrap.servers` value.
    if (routerJsonConfig.bootstrapServers() != null && !routerJsonConfig.bootstrapServers().isEmpty()) {
      adminConfigProperties.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, routerJsonConfig.bootstrapServers());
    }
  }

  private Map<String, Object> originalsContainedInSetWithPrefix(Set<String> set, String prefix) {
    int len = prefix.length();
    RecordingMap<Object> result = new RecordingMap<>(prefix);
    originals().forEach((k, v) -> {
      // The length check skips a key that equals the bare prefix, which would otherwise produce an
      // empty property name.
      if (set.contains(k) && k.startsWith(prefix) && k.length() > len) {
        result.put(k.substring(len), v);
      }
    });
    return result;
  }

  public static DestinationTopicManagerConfig build(Map<String, ?> configs) {
    Map<String, Object> props = new HashMap<>();
    // Legacy values are copied first, so when both a legacy key and its current key are given, the
    // current key's value is written later and wins.
    ACCEPTED_ALIASES.forEach((alternative, expected) -> { if (configs.containsKey(alternative)) props.put(expected, configs.get(alternative)); });
    configs.forEach((k, v) -> {
      if (ACCEPTED_CONFIGS.contains(k) && !ACCEPTED_ALIASES.containsKey(k)) {
        props.put(k, v);
      }
    });
    return new DestinationTopicManagerConfig(props);
  }

  /**
   * Returns the set of accepted configuration parameter names.
   * @return the set of config param names
   */
  public static Set<String> acceptedConfigNames() {
    return ACCEPTED_CONFIGS;
  }

  public AdminClientConfig adminClientConfig() {
    // Returns null when no admin properties were set and the router gave no bootstrap servers.
    return adminConfigProperties.isEmpty() ? null : new AdminClientConfig(adminConfigProperties);
  }

  /**
   * Returns the destination topic names and their retention millis.
   */
  public ImmutableMap<String, Long> topicRetentionMillis() {
    return topicRetentionMillis;
  }

  public TopicSpec buildTopicSpecFor(String topicName, long retentionMillis) throws ConfigException {
    return TopicSpec.builder()
                    .setName(topicName)
                    .setConfig(
                        ImmutableMap.of(
                            // Always override the message timestamp type
                            TopicConfig.MESSAGE_TIMESTAMP_TYPE_CONFIG, TimestampType.CREATE_TIME.name,
                            // Always override the retention ms
                            TopicConfig.RETENTION_MS_CONFIG, Long.toString(retentionMillis)
                        ))
                    .build();
  }

  static public int requestTimeoutMillis(DestinationTopicManagerConfig config) {
    if (config == null) {
      return REQUEST_TIMEOUT_MILLIS_DEFAULT;
    }
    AdminClientConfig adminConfig = config.adminClientConfig();
    if (adminConfig == null) {
      return REQUEST_TIMEOUT_MILLIS_DEFAULT;
    }
    // Returns the configured `request.timeout.ms`, or AdminClientConfig's own default for it when
    // the key is unset.
    return adminConfig.getInt(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG);
  }
}
