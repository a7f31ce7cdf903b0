/*
 * Names the kinds of cluster that a scope's cluster keys stand for, and picks one kind per scope;
 * ClusterRegistryService uses it to filter registry entries by kind.
 */
package io.confluent.rbacapi.utils;

import io.confluent.security.authorizer.Scope;

import java.util.Map;

/**
 * The kinds of cluster a scope can name, by their key in the scope's clusters.
 */
public enum ClusterType {
  KAFKA_CLUSTER("kafka-cluster"),
  CONNECT_CLUSTER("connect-cluster"),
  KSQL_CLUSTER("ksql-cluster"),
  SCHEMA_REGISTRY_CLUSTER("schema-registry-cluster");

  private final String clusterKey;

  ClusterType(String clusterKey) {
    this.clusterKey = clusterKey;
  }

  public String clusterKey() {
    return clusterKey;
  }

  /**
   * The cluster a scope names: its cluster nested in a Kafka cluster when it has one, else its
   * Kafka cluster; null for a scope that names neither.
   */
  public static ClusterType of(Scope scope) {
    Map<String, String> clusters = scope == null ? null : scope.clusters();
    if (clusters == null) {
      return null;
    }
    ClusterType found = null;
    for (ClusterType type : values()) {
      // KAFKA_CLUSTER comes first in values(), so it is found first and then replaced by any later
      // key that is present; after that, the first later kind in declaration order stays. Keys
      // kafka-cluster and connect-cluster give CONNECT_CLUSTER, kafka-cluster alone gives
      // KAFKA_CLUSTER, and a scope with none of the four keys gives null.
      if (clusters.containsKey(type.clusterKey) && (found == null || found == KAFKA_CLUSTER)) {
        found = type;
      }
    }
    return found;
  }
}
