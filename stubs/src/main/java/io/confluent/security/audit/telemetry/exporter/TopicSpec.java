/*
 * Stand-in for the audit log exporter's topic specification (not to be had): the name of a topic
 * to create and its topic configs; partitions and replication come from the broker's defaults.
 */
package io.confluent.security.audit.telemetry.exporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TopicSpec {

  private final String name;
  private final Map<String, String> config;

  private TopicSpec(String name, Map<String, String> config) {
    this.name = name;
    this.config = Collections.unmodifiableMap(new HashMap<>(config));
  }

  public static Builder builder() {
    return new Builder();
  }

  public String name() {
    return name;
  }

  public Map<String, String> config() {
    return config;
  }

  public static class Builder {
    private String name;
    private Map<String, String> config = Collections.emptyMap();

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setConfig(Map<String, String> config) {
      this.config = config;
      return this;
    }

    public TopicSpec build() {
      return new TopicSpec(name, config);
    }
  }
}
