/*
 * Immutable pair of topic names, read from and written to JSON as "allowed" and "denied", with a
 * builder for code that assembles it field by field. Neither property is required, so either may
 * be null.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The topics that allowed and denied events go to when no route names others.
 */
public class AuditLogConfigDefaultTopics {

  private final String allowed;
  private final String denied;

  /**
   * Jackson uses this constructor when reading JSON; a missing property arrives as null.
   */
  @JsonCreator
  public AuditLogConfigDefaultTopics(@JsonProperty("allowed") String allowed,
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

  /**
   * Fields left unset stay null in the built object.
   */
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

    public AuditLogConfigDefaultTopics build() {
      return new AuditLogConfigDefaultTopics(allowed, denied);
    }
  }
}
