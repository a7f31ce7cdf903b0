package io.confluent.auditlogapi.store;

import io.confluent.mds.DynamicConfigurator;
import io.confluent.rbacapi.services.ClusterRegistryService;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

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

  @Override
  public void configure(Map<String, ?> configs) {
    Object value = configs.get(ROUTER_CONFIG);
    routerConfig = value == null ? "" : value.toString();
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    return Collections.singleton(ROUTER_CONFIG);
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    configure(configs);
  }
}
