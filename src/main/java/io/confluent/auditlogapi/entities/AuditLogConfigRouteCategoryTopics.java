/*
 * Immutable allowed/denied topic pair for one route category, with value equality over both
 * fields. Two instances with the same topics, nulls included, compare equal and hash alike. A null
 * topic and an empty one are different values: equals and hashCode tell them apart.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The topics that the allowed and the denied events of one route category go to. A null topic is
 * inherited from the default topics, and "" sends the events nowhere.
 */
public class AuditLogConfigRouteCategoryTopics {

  private final String allowed;
  private final String denied;

  @JsonCreator
  public AuditLogConfigRouteCategoryTopics(@JsonProperty("allowed") String allowed,
                                           @JsonProperty("denied") String denied) {
    this.allowed = allowed;
    this.denied = denied;
  }

  @JsonProperty("allowed")
  public String getAllowed() {
    return allowed;
  }

  @JsonProperty("denied")
  public String getDenied() {
    return denied;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object o) {
    // instanceof also rejects null; Objects.equals treats two null topics as equal.
    return o instanceof AuditLogConfigRouteCategoryTopics
        && Objects.equals(allowed, ((AuditLogConfigRouteCategoryTopics) o).allowed)
        && Objects.equals(denied, ((AuditLogConfigRouteCategoryTopics) o).denied);
  }

  @Override
  public int hashCode() {
    // Matches equals, since both use only allowed and denied, so equal objects hash the same.
    return Objects.hash(allowed, denied);
  }

  public static class Builder {
    private String allowed;
    private String denied;

    public Builder allowed(String allowed) {
      this.allowed = allowed;
      return this;
    }

    public Builder denied(String denied) {
      this.denied = denied;
      return this;
    }

    public AuditLogConfigRouteCategoryTopics build() {
      return new AuditLogConfigRouteCategoryTopics(allowed, denied);
    }
  }
}
