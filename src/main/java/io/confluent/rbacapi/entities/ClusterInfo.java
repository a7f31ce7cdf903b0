/*
 * An immutable registered cluster, read from and written as JSON. Equality covers all four fields,
 * so two clusters are equal only when the name, scope, hosts and protocol all match.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.Scope;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A cluster of the cluster registry: its name, its scope, its hosts and their protocol, such as
 * {"clusterName": "orders", "scope": {"clusters": {"kafka-cluster": "id"}},
 * "hosts": [{"host": "127.0.0.1", "port": 9092}], "protocol": "PLAINTEXT"}.
 */
public class ClusterInfo {

  private final String clusterName;
  private final Scope scope;
  private final List<HostInfo> hosts;
  private final String protocol;

  @JsonCreator
  public ClusterInfo(@JsonProperty("clusterName") String clusterName,
                     @JsonProperty("scope") Scope scope,
                     @JsonProperty("hosts") List<HostInfo> hosts,
                     @JsonProperty("protocol") String protocol) {
    this.clusterName = clusterName;
    this.scope = scope;
    // A missing "hosts" becomes an empty list, so getHosts never returns null and an absent list
    // equals an empty one.
    this.hosts = hosts == null ? Collections.emptyList() : hosts;
    this.protocol = protocol;
  }

  @JsonProperty("clusterName")
  public String getClusterName() {
    return clusterName;
  }

  @JsonProperty("scope")
  public Scope getScope() {
    return scope;
  }

  @JsonProperty("hosts")
  public List<HostInfo> getHosts() {
    return hosts;
  }

  @JsonProperty("protocol")
  public String getProtocol() {
    return protocol;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ClusterInfo)) {
      return false;
    }
    ClusterInfo that = (ClusterInfo) o;
    // The hosts lists are compared in order: [a, b] does not equal [b, a].
    return Objects.equals(clusterName, that.clusterName) && Objects.equals(scope, that.scope)
        && Objects.equals(hosts, that.hosts) && Objects.equals(protocol, that.protocol);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clusterName, scope, hosts, protocol);
  }
}
