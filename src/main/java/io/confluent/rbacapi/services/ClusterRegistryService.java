package io.confluent.rbacapi.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.mds.DynamicConfigurator;
import io.confluent.rbacapi.app.RbacApiAppConfig;
import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.rbacapi.utils.ClusterType;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;

/**
 * The cluster registry: the clusters registered by name, kept as a JSON list of ClusterInfo in
 * the dynamic broker config CLUSTERS_CONFIG, so that every node picks changes up when it is
 * reconfigured. configure reads the service's own (unprefixed) key.
 */
public class ClusterRegistryService implements Reconfigurable {

  public static final String CLUSTERS_CONFIG =
      RbacApiAppConfig.CONFIG_PREFIX + RbacApiAppConfig.CLUSTER_REGISTRY_MDS_PROP;

  private final ObjectMapper objectMapper;
  private final ClusterRegistryGatekeeper gatekeeper;
  private final DynamicConfigurator dynamicConfigurator;
  private volatile List<ClusterInfo> clusters = Collections.emptyList();

  public ClusterRegistryService(ObjectMapper objectMapper, ClusterRegistryGatekeeper gatekeeper,
                                DynamicConfigurator dynamicConfigurator) {
    this.objectMapper = objectMapper;
    this.gatekeeper = gatekeeper;
    this.dynamicConfigurator = dynamicConfigurator;
  }

  /** The registered clusters of the type, whoever asks. */
  public Collection<ClusterInfo> getUnrestrictedClusters(ClusterType clusterType) {
    return clusters.stream()
        .filter(info -> ClusterType.of(info.getScope()) == clusterType)
        .collect(Collectors.toList());
  }

  @Override
  public void configure(Map<String, ?> configs) {
    Object value = configs.get(RbacApiAppConfig.CLUSTER_REGISTRY_MDS_PROP);
    clusters = parse(value == null ? configs.get(CLUSTERS_CONFIG) : value);
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    return Collections.singleton(CLUSTERS_CONFIG);
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
    parse(configs.get(CLUSTERS_CONFIG));
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    clusters = parse(configs.get(CLUSTERS_CONFIG));
  }

  private List<ClusterInfo> parse(Object value) {
    if (value == null || value.toString().trim().isEmpty()) {
      return Collections.emptyList();
    }
    try {
      return Collections.unmodifiableList(
          objectMapper.readValue(value.toString(), new TypeReference<List<ClusterInfo>>() { }));
    } catch (IOException e) {
      throw new ConfigException(CLUSTERS_CONFIG, value, "Invalid cluster registry: "
          + e.getMessage());
    }
  }
}
