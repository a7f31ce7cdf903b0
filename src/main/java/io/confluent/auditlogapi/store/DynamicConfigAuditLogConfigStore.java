/*
 * Mirrors the router configuration JSON in a volatile field that configure and reconfigure update,
 * and serves it as an AuditLogConfigSpec. put checks the caller's resource version against the
 * current one, validates the new JSON by loading it, writes it to the dynamic broker config and
 * waits. It then updates its own copy and applies any changed topic retention through the
 * callback. Writes are serialized by the synchronized put, while reads take the volatile field
 * without locking.
 */
package io.confluent.auditlogapi.store;

import io.confluent.auditlogapi.entities.AuditLogConfigMetadata;
import io.confluent.auditlogapi.entities.AuditLogConfigSpec;
import io.confluent.auditlogapi.entities.Conversions;
import io.confluent.mds.DynamicConfigurator;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.security.audit.router.AuditLogRouterJsonConfig;

import java.io.IOException;
import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import javax.ws.rs.ClientErrorException;
import javax.ws.rs.core.Response;

import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;

/**
 * The audit log router configuration, kept in the dynamic broker config ROUTER_CONFIG, so that
 * every node picks changes up when it is reconfigured.
 */
public class DynamicConfigAuditLogConfigStore implements Reconfigurable {

  public static final String ROUTER_CONFIG = "confluent.security.event.router.config";

  private final ClusterRegistryService clusterRegistryService;
  private final DynamicConfigurator dynamicConfigurator;
  /**
   * Starts empty, which get() treats as the router's default configuration until a config arrives.
   */
  private volatile String routerConfig = "";

  public DynamicConfigAuditLogConfigStore(ClusterRegistryService clusterRegistryService,
                                          DynamicConfigurator dynamicConfigurator) {
    this.clusterRegistryService = clusterRegistryService;
    this.dynamicConfigurator = dynamicConfigurator;
  }

  /** The router configuration JSON, empty when none is set. */
  public String routerConfig() {
    return routerConfig;
  }

  /** The current configuration (the router's default when none is set) and its version. */
  public AuditLogConfigSpec get() throws IOException {
    return Conversions.convert(load(routerConfig));
  }

  /**
   * Replaces the configuration with the spec, which must carry the current resource version
   * (409 otherwise), and stores it in the dynamic broker config; then the retention of each
   * destination topic whose current retention differs is updated. Returns the stored spec.
   */
  public synchronized AuditLogConfigSpec put(AuditLogConfigSpec spec,
                                             Function<String, Long> currentRetentionMillis,
                                             TopicRetentionUpdateCallback retentionUpdate,
                                             long timeoutMs)
      throws IOException, InterruptedException, ExecutionException, TimeoutException {
    // Computed from the stored JSON the way get() returns it. Comparing with equals gives 409 when
    // the caller's version is null or stale.
    String current = get().getMetadata().getResourceVersion();
    String given = spec.getMetadata() == null ? null : spec.getMetadata().getResourceVersion();
    if (!current.equals(given)) {
      throw new ClientErrorException("The resource version " + given
          + " is not the current version " + current, Response.Status.CONFLICT);
    }
    // Sets updatedAt to now and drops any other metadata, then round-trips the spec through
    // Conversions, so the returned value is converted the same way as the stored one.
    AuditLogConfigSpec updated = Conversions.convert(Conversions.convert(spec.toBuilder()
        .metadata(AuditLogConfigMetadata.builder().updatedAt(Instant.now()).build()).build()));
    String json = Conversions.toJson(Conversions.convert(updated));
    // Loading first means a configuration the router rejects fails here, before the broker config
    // is touched.
    AuditLogRouterJsonConfig.load(json);
    // Waits at most timeoutMs. On timeout the TimeoutException leaves routerConfig unchanged,
    // although the broker write may still complete later.
    dynamicConfigurator.setBrokerConfigs(Collections.singletonMap(ROUTER_CONFIG, json))
        .toCompletableFuture().get(timeoutMs, TimeUnit.MILLISECONDS);
    // Set at once, so a following get() sees the new JSON without waiting for reconfigure.
    routerConfig = json;

    Map<String, Long> retentionMillis = new HashMap<>();
    updated.getDestinations().getTopics().forEach((topic, destination) -> {
      // The supplied function gives the live retention, and null there never equals a value, so
      // that topic is updated. A desired 604800000 against a current 86400000 adds the topic.
      if (!destination.getRetentionMs().equals(currentRetentionMillis.apply(topic))) {
        retentionMillis.put(topic, destination.getRetentionMs());
      }
    });
    // Skipped when no retention differs, so unchanged retention causes no update call.
    if (!retentionMillis.isEmpty()) {
      retentionUpdate.update(retentionMillis).toCompletableFuture()
          .get(timeoutMs, TimeUnit.MILLISECONDS);
    }
    return updated;
  }

  private static AuditLogRouterJsonConfig load(String json) throws IOException {
    // A null or empty value stands for no configuration and yields the router's default.
    return json == null || json.isEmpty() ? AuditLogRouterJsonConfig.defaultConfig()
        : AuditLogRouterJsonConfig.load(json);
  }

  @Override
  public void configure(Map<String, ?> configs) {
    Object value = configs.get(ROUTER_CONFIG);
    // Null becomes "" so the field is never null.
    routerConfig = value == null ? "" : value.toString();
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    return Collections.singleton(ROUTER_CONFIG);
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
    Object value = configs.get(ROUTER_CONFIG);
    try {
      load(value == null ? "" : value.toString());
    } catch (IOException | IllegalArgumentException e) {
      // Wraps parse errors so the broker rejects the dynamic change, naming the config and the
      // value.
      throw new ConfigException(ROUTER_CONFIG, value, e.getMessage());
    }
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    configure(configs);
  }
}
