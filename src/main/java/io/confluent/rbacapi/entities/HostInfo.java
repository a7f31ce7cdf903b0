/*
 * One host and port of a cluster, bound by Jackson and compared on both fields.
 */
package io.confluent.rbacapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A host of a registered cluster: {"host": "...", "port": N}.
 */
public class HostInfo {

  private final String host;
  /**
   * An Integer, so a missing port stays null rather than 0, and two null ports count as equal.
   */
  private final Integer port;

  @JsonCreator
  public HostInfo(@JsonProperty("host") String host, @JsonProperty("port") Integer port) {
    this.host = host;
    this.port = port;
  }

  @JsonProperty("host")
  public String getHost() {
    return host;
  }

  @JsonProperty("port")
  public Integer getPort() {
    return port;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HostInfo && Objects.equals(host, ((HostInfo) o).host)
        && Objects.equals(port, ((HostInfo) o).port);
  }

  @Override
  public int hashCode() {
    return Objects.hash(host, port);
  }
}
