/*
 * Keeps the registry in memory as an unmodifiable list that is replaced as a whole and never
 * changed in place, so readers take no lock and see one consistent snapshot. Writes are
 * synchronized. Each write checks names and access against the current list, serializes the full
 * new list to JSON and stores it as the CLUSTERS_CONFIG broker config through the
 * DynamicConfigurator, waiting up to 30 s. The local list is replaced only once that store
 * succeeds. configure seeds the list at startup, and reconfigure replaces it with whatever the
 * broker config holds.
 */
package io.confluent.rbacapi.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.mds.DynamicConfigurator;
import io.confluent.rbacapi.app.RbacApiAppConfig;
import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.rbacapi.exceptions.ClusterRegistryConflictException;
import io.confluent.rbacapi.exceptions.ClusterRegistryNoAccessException;
import io.confluent.rbacapi.exceptions.ClusterRegistryNotFoundException;
import io.confluent.rbacapi.exceptions.ClusterRegistryUpdateException;
import io.confluent.rbacapi.utils.ClusterType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * The cluster registry: the clusters registered by name, kept as a JSON list of ClusterInfo in
 * the dynamic broker config CLUSTERS_CONFIG, so that every node picks changes up when it is
 * reconfigured. configure reads the service's own (unprefixed) key. Callers see and change the
 * entries that the gatekeeper lets them.
 */
public class ClusterRegistryService implements Reconfigurable {

  /**
   * The broker config key is the service's property with the application prefix; configure also
   * accepts the bare property.
   */
  public static final String CLUSTERS_CONFIG =
      RbacApiAppConfig.CONFIG_PREFIX + RbacApiAppConfig.CLUSTER_REGISTRY_MDS_PROP;

  /**
   * Wait for the dynamic config write: 30,000 ms.
   */
  private static final long WRITE_TIMEOUT_MS = 30_000L;

  private final ObjectMapper objectMapper;
  private final ClusterRegistryGatekeeper gatekeeper;
  private final DynamicConfigurator dynamicConfigurator;
  /**
   * Volatile, so a list that reconfigure sets on one thread is seen by the request threads; it is
   * never null.
   */
  private volatile List<ClusterInfo> clusters = Collections.emptyList();

  public ClusterRegistryService(ObjectMapper objectMapper, ClusterRegistryGatekeeper gatekeeper,
                                DynamicConfigurator dynamicConfigurator) {
    this.objectMapper = objectMapper;
    this.gatekeeper = gatekeeper;
    this.dynamicConfigurator = dynamicConfigurator;
  }

  /** The registered clusters of the type, whoever asks. */
  public Collection<ClusterInfo> getUnrestrictedClusters(ClusterType clusterType) {
    // No access check is made here. A null type matches only entries whose scope names none of the
    // known cluster kinds, since ClusterType.of returns null for those.
    return clusters.stream()
        .filter(info -> ClusterType.of(info.getScope()) == clusterType)
        .collect(Collectors.toList());
  }

  /** The registered clusters (of the type, when given) that the principal may see. */
  public List<ClusterInfo> getClusters(KafkaPrincipal principal, ClusterType clusterType) {
    // A null type keeps every kind. Each entry that passes costs one gatekeeper call, which may
    // scan role bindings.
    return clusters.stream()
        .filter(info -> clusterType == null || ClusterType.of(info.getScope()) == clusterType)
        .filter(info -> gatekeeper.canDescribe(principal, info))
        .collect(Collectors.toList());
  }

  /** The cluster registered under the name, when the principal may see it. */
  public ClusterInfo getCluster(KafkaPrincipal principal, String clusterName) {
    // An unknown name throws ClusterRegistryNotFoundException before access is checked; a known
    // name the caller may not see throws ClusterRegistryNoAccessException.
    ClusterInfo info = find(clusterName);
    if (!gatekeeper.canDescribe(principal, info)) {
      throw new ClusterRegistryNoAccessException(principal + " may not see cluster " + clusterName);
    }
    return info;
  }

  /** Registers the clusters; each needs a name not registered yet, and the principal's access. */
  public synchronized void addClusters(KafkaPrincipal principal, List<ClusterInfo> infos) {
    // Each new name is added to this set, so it is checked against the registry and against the
    // earlier entries of the same call. For a registry holding "a", infos named "b" and "b" fail
    // on the second "b".
    Set<String> names = clusters.stream().map(ClusterInfo::getClusterName)
        .collect(Collectors.toCollection(HashSet::new));
    for (ClusterInfo info : infos) {
      if (!names.add(info.getClusterName())) {
        throw new ClusterRegistryConflictException("A cluster named " + info.getClusterName()
            + " is already registered");
      }
      // Any failure throws before store, so either all the entries are added or none are.
      checkAlter(principal, info);
    }
    List<ClusterInfo> updated = new ArrayList<>(clusters);
    updated.addAll(infos);
    // The new entries go after the existing ones, in the order given.
    store(updated);
  }

  /** Removes the cluster registered under the name. */
  public synchronized void deleteCluster(KafkaPrincipal principal, String clusterName) {
    ClusterInfo info = find(clusterName);
    checkAlter(principal, info);
    List<ClusterInfo> updated = new ArrayList<>(clusters);
    // info came from this very list, so remove finds it and drops its first equal element.
    updated.remove(info);
    store(updated);
  }

  private ClusterInfo find(String clusterName) {
    return clusters.stream().filter(info -> info.getClusterName().equals(clusterName))
        .findFirst().orElseThrow(() -> new ClusterRegistryNotFoundException(
            "No cluster named " + clusterName + " is registered"));
  }

  private void checkAlter(KafkaPrincipal principal, ClusterInfo info) {
    if (!gatekeeper.canAlter(principal, info)) {
      throw new ClusterRegistryNoAccessException(principal + " may not change cluster "
          + info.getClusterName());
    }
  }

  /**
   * The whole list is written each time, not only the change. A failed or timed-out write leaves
   * this node's list as it was.
   */
  private void store(List<ClusterInfo> updated) {
    try {
      dynamicConfigurator.setBrokerConfigs(Collections.singletonMap(CLUSTERS_CONFIG,
          objectMapper.writeValueAsString(updated)))
          .toCompletableFuture().get(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    } catch (IOException | ExecutionException | TimeoutException e) {
      // The IOException here can only come from JSON serialization; only the exception's text is
      // kept, not the exception as a cause.
      throw new ClusterRegistryUpdateException("The cluster registry was not stored: " + e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that the interrupted wait cleared, so code further up still
      // sees it.
      Thread.currentThread().interrupt();
      throw new ClusterRegistryUpdateException("Interrupted while storing the cluster registry");
    }
    clusters = Collections.unmodifiableList(updated);
  }

  @Override
  public void configure(Map<String, ?> configs) {
    // The bare property wins when both keys are present; when neither is, the registry is empty.
    Object value = configs.get(RbacApiAppConfig.CLUSTER_REGISTRY_MDS_PROP);
    clusters = parse(value == null ? configs.get(CLUSTERS_CONFIG) : value);
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    // Only the prefixed key is watched for dynamic changes, which is why the methods below read
    // only that key.
    return Collections.singleton(CLUSTERS_CONFIG);
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
    // Bad JSON throws ConfigException and rejects the change before reconfigure runs; a good parse
    // is discarded.
    parse(configs.get(CLUSTERS_CONFIG));
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    // The broker value replaces the whole list, and an absent or blank value empties the registry.
    clusters = parse(configs.get(CLUSTERS_CONFIG));
  }

  private List<ClusterInfo> parse(Object value) {
    // Null, empty and whitespace-only values all mean no clusters; values that are not strings are
    // parsed from their toString.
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
