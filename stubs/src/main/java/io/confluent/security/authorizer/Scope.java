/*
 * Stand-in for the security plug-in's authorization scope (not to be had): the clusters a
 * resource lives in, such as {"kafka-cluster": "id", "connect-cluster": "cid"}. The root scope
 * has no clusters; a scope's parent drops its innermost cluster (everything but the Kafka
 * cluster, then the Kafka cluster).
 */
package io.confluent.security.authorizer;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Scope {

  public static final String KAFKA_CLUSTER_TYPE = "kafka-cluster";

  public static final Scope ROOT_SCOPE = new Scope(Collections.emptyMap());

  private final Map<String, String> clusters;

  public Scope(Map<String, String> clusters) {
    this.clusters = clusters == null ? null : Collections.unmodifiableMap(new TreeMap<>(clusters));
  }

  public static Scope kafkaClusterScope(String kafkaClusterId) {
    return new Scope(Collections.singletonMap(KAFKA_CLUSTER_TYPE, kafkaClusterId));
  }

  public Map<String, String> clusters() {
    return clusters;
  }

  /** The enclosing scope, or null for the root scope. */
  public Scope parent() {
    if (clusters == null || clusters.isEmpty()) {
      return null;
    }
    if (clusters.size() > 1 && clusters.containsKey(KAFKA_CLUSTER_TYPE)) {
      return kafkaClusterScope(clusters.get(KAFKA_CLUSTER_TYPE));
    }
    return ROOT_SCOPE;
  }

  /** True when the other scope is this scope or lies inside it. */
  public boolean containsScope(Scope other) {
    if (other == null || other.clusters == null || clusters == null) {
      return false;
    }
    return other.clusters.entrySet().containsAll(clusters.entrySet());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Scope && Objects.equals(clusters, ((Scope) o).clusters);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(clusters);
  }

  @Override
  public String toString() {
    return "Scope(clusters=" + clusters + ")";
  }

  /** Builds a scope from its clusters, the Kafka cluster and others such as "connect-cluster". */
  public static class Builder {

    private final Map<String, String> clusters = new TreeMap<>();

    public Builder withKafkaCluster(String kafkaClusterId) {
      return withCluster(KAFKA_CLUSTER_TYPE, kafkaClusterId);
    }

    public Builder withCluster(String clusterType, String clusterId) {
      clusters.put(clusterType, clusterId);
      return this;
    }

    public Scope build() {
      return new Scope(clusters);
    }
  }
}
