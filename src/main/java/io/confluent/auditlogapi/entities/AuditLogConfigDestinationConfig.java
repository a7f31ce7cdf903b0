/*
 * Holds one topic's retention for JSON under "retention_ms". The property is marked required for
 * JSON input, while the builder may still pass null.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The settings of one destination topic: how long it keeps the events.
 */
public class AuditLogConfigDestinationConfig {

  /**
   * Boxed Long, so it is null when built without a value.
   */
  private final Long retentionMs;

  @JsonCreator
  public AuditLogConfigDestinationConfig(
      @JsonProperty(value = "retention_ms", required = true) Long retentionMs) {
    this.retentionMs = retentionMs;
  }

  @JsonProperty("retention_ms")
  public Long getRetentionMs() {
    return retentionMs;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private Long retentionMs;

    public Builder retentionMs(Long retentionMs) {
      this.retentionMs = retentionMs;
      return this;
    }

    public AuditLogConfigDestinationConfig build() {
      return new AuditLogConfigDestinationConfig(retentionMs);
    }
  }
}
