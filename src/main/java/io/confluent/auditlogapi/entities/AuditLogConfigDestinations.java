/*
 * Holds the destination as immutable copies: the bootstrap servers in their given order, and the
 * topics sorted by name so that serialized output has a stable topic order. Null inputs, from JSON
 * or from the builder, become empty collections, so the getters never return null.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;

import java.util.List;
import java.util.Map;

/**
 * Where the audit log events go: the destination cluster's bootstrap servers (none for the
 * brokers' own cluster) and its topics by name.
 */
public class AuditLogConfigDestinations {

  private final ImmutableList<String> bootstrapServers;
  private final ImmutableSortedMap<String, AuditLogConfigDestinationConfig> topics;

  @JsonCreator
  public AuditLogConfigDestinations(
      @JsonProperty("bootstrap_servers") List<String> bootstrapServers,
      @JsonProperty(value = "topics", required = true)
          Map<String, AuditLogConfigDestinationConfig> topics) {
    // The copy detaches this object from the caller's list; ImmutableList.copyOf rejects null
    // elements.
    this.bootstrapServers = bootstrapServers == null ? ImmutableList.of()
        : ImmutableList.copyOf(bootstrapServers);
    // ImmutableSortedMap.copyOf orders keys naturally, so {"b": ..., "a": ...} is held and written
    // as a, then b. It also rejects null keys and values.
    this.topics = topics == null ? ImmutableSortedMap.of() : ImmutableSortedMap.copyOf(topics);
  }

  @JsonProperty("bootstrap_servers")
  public List<String> getBootstrapServers() {
    return bootstrapServers;
  }

  @JsonProperty("topics")
  public Map<String, AuditLogConfigDestinationConfig> getTopics() {
    return topics;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The builder passes its fields through unchanged; the constructor does the null handling and
   * copying.
   */
  public static class Builder {
    private List<String> bootstrapServers;
    private Map<String, AuditLogConfigDestinationConfig> topics;

    public Builder bootstrapServers(List<String> bootstrapServers) {
      this.bootstrapServers = bootstrapServers;
      return this;
    }

    public Builder topics(Map<String, AuditLogConfigDestinationConfig> topics) {
      this.topics = topics;
      return this;
    }

    public AuditLogConfigDestinations build() {
      return new AuditLogConfigDestinations(bootstrapServers, topics);
    }
  }
}
