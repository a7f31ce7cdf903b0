/*
 * Stand-in for the audit logger's router configuration (not to be had): the JSON of the broker
 * setting "confluent.security.event.router.config", parsed and checked, such as
 * {"destinations": {"bootstrap_servers": ["127.0.0.1:9092"], "topics": {"audit": {"retention_ms":
 * 7776000000}}}, "default_topics": {"allowed": "audit", "denied": "audit"},
 * "excluded_principals": ["User:kafka"],
 * "routes": {"crn:///kafka=abc123/topic=orders": {"produce": {"allowed": "", "denied": "audit"}}},
 * "metadata": {"resource_version": "...", "updated_at": "2020-01-01T00:00:00Z"}}.
 * A topic that events are sent to is a destination topic; "" sends them nowhere, and null (in a
 * route) leaves the default.
 */
package io.confluent.security.audit.router;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.crn.ConfluentResourceName;
import io.confluent.crn.CrnSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuditLogRouterJsonConfig {

  public static final String DEFAULT_TOPIC = "confluent-audit-log-events";
  public static final long DEFAULT_RETENTION_MS = 90L * 24 * 60 * 60 * 1000;

  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final Set<String> RESULTS = Set.of("allowed", "denied");

  @JsonProperty("destinations")
  public Destinations destinations;
  @JsonProperty("default_topics")
  public DefaultTopics defaultTopics;
  @JsonProperty("excluded_principals")
  public List<String> excludedPrincipals = new ArrayList<>();
  @JsonProperty("routes")
  public Map<String, Map<String, Map<String, String>>> routes = new HashMap<>();
  @JsonProperty("metadata")
  public Metadata metadata;

  /** One destination topic on the brokers' own cluster, the default for every event. */
  public static AuditLogRouterJsonConfig defaultConfig() {
    AuditLogRouterJsonConfig config = new AuditLogRouterJsonConfig();
    config.destinations = new Destinations(null);
    config.destinations.topics.put(DEFAULT_TOPIC, new DestinationTopic(DEFAULT_RETENTION_MS));
    config.defaultTopics = new DefaultTopics(DEFAULT_TOPIC, DEFAULT_TOPIC);
    return config;
  }

  /** Parses and checks the JSON; IllegalArgumentException when it is not a valid config. */
  public static AuditLogRouterJsonConfig load(String json) throws IOException {
    AuditLogRouterJsonConfig config = MAPPER.readValue(json, AuditLogRouterJsonConfig.class);
    if (config.destinations == null || config.destinations.topics.isEmpty()) {
      throw new IllegalArgumentException("Destination topics are required");
    }
    if (config.defaultTopics == null) {
      throw new IllegalArgumentException("Default topics are required");
    }
    config.destinations.topics.forEach((name, topic) -> {
      if (topic == null || topic.retentionMs <= 0) {
        throw new IllegalArgumentException("Topic " + name + " needs a positive retention_ms");
      }
    });
    config.checkTopic("default allowed", config.defaultTopics.allowed);
    config.checkTopic("default denied", config.defaultTopics.denied);
    config.excludedPrincipals = config.excludedPrincipals == null ? new ArrayList<>()
        : config.excludedPrincipals;
    config.routes = config.routes == null ? new HashMap<>() : config.routes;
    config.routes.forEach((crn, categories) -> {
      try {
        ConfluentResourceName.fromString(crn);
      } catch (CrnSyntaxException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
      if (categories == null) {
        return;
      }
      categories.forEach((category, results) -> {
        if (!AuditLogCategoryResultRouter.CATEGORIES.contains(category)) {
          throw new IllegalArgumentException("Unknown category " + category + " in " + crn);
        }
        if (results == null) {
          return;
        }
        results.forEach((result, topic) -> {
          if (!RESULTS.contains(result)) {
            throw new IllegalArgumentException("Unknown result " + result + " in " + crn);
          }
          config.checkTopic(crn + " " + category + " " + result, topic);
        });
      });
    });
    return config;
  }

  private void checkTopic(String use, String topic) {
    if (topic != null && !topic.isEmpty() && !destinations.topics.containsKey(topic)) {
      throw new IllegalArgumentException("The " + use + " topic " + topic
          + " is not a destination topic");
    }
  }

  /** The destination cluster's bootstrap servers; empty for the brokers' own cluster. */
  public List<String> bootstrapServers() {
    return destinations == null ? null : destinations.bootstrapServers;
  }

  public static class Destinations {
    @JsonProperty("bootstrap_servers")
    public List<String> bootstrapServers;
    @JsonProperty("topics")
    public Map<String, DestinationTopic> topics = new HashMap<>();

    public Destinations(List<String> bootstrapServers) {
      this.bootstrapServers = bootstrapServers == null ? new ArrayList<>() : bootstrapServers;
    }

    @JsonCreator
    Destinations(@JsonProperty("bootstrap_servers") List<String> bootstrapServers,
                 @JsonProperty("topics") Map<String, DestinationTopic> topics) {
      this(bootstrapServers);
      if (topics != null) {
        this.topics.putAll(topics);
      }
    }
  }

  public static class DestinationTopic {
    @JsonProperty("retention_ms")
    public long retentionMs;

    @JsonCreator
    public DestinationTopic(@JsonProperty("retention_ms") long retentionMs) {
      this.retentionMs = retentionMs;
    }
  }

  public static class DefaultTopics {
    @JsonProperty("allowed")
    public String allowed;
    @JsonProperty("denied")
    public String denied;

    @JsonCreator
    public DefaultTopics(@JsonProperty("allowed") String allowed,
                         @JsonProperty("denied") String denied) {
      this.allowed = allowed;
      this.denied = denied;
    }
  }

  public static class Metadata {
    @JsonProperty("resource_version")
    public String resourceVersion;
    @JsonProperty("updated_at")
    public String updatedAt;

    @JsonCreator
    public Metadata(@JsonProperty("resource_version") String resourceVersion,
                    @JsonProperty("updated_at") String updatedAt) {
      this.resourceVersion = resourceVersion;
      this.updatedAt = updatedAt;
    }
  }
}
