/*
 * Carries three optional values for JSON and leaves out any that are null, since NON_NULL applies
 * to the whole class. It is immutable. toBuilder copies all three values so a caller can change
 * one of them, as AuditLogConfigSpec does when it sets a newly calculated resource version.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.Instant;

/**
 * The version of an audit log configuration, calculated from its content, and when it was last
 * updated. A replacement must carry the version it replaces.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuditLogConfigMetadata {

  /**
   * DynamicConfigAuditLogConfigStore.put compares this with the current version by string equality
   * before it accepts a replacement.
   */
  private final String resourceVersion;
  private final Instant updatedAt;
  private final Instant modifiedSince;

  @JsonCreator
  public AuditLogConfigMetadata(@JsonProperty("resource_version") String resourceVersion,
                                @JsonProperty("updated_at") Instant updatedAt,
                                @JsonProperty("modified_since") Instant modifiedSince) {
    this.resourceVersion = resourceVersion;
    this.updatedAt = updatedAt;
    this.modifiedSince = modifiedSince;
  }

  @JsonProperty("resource_version")
  public String getResourceVersion() {
    return resourceVersion;
  }

  @JsonProperty("updated_at")
  public Instant getUpdatedAt() {
    return updatedAt;
  }

  @JsonProperty("modified_since")
  public Instant getModifiedSince() {
    return modifiedSince;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a fresh builder, so changes made through it leave this object as it was.
   */
  public Builder toBuilder() {
    return builder().resourceVersion(resourceVersion).updatedAt(updatedAt)
        .modifiedSince(modifiedSince);
  }

  public static class Builder {
    private String resourceVersion;
    private Instant updatedAt;
    private Instant modifiedSince;

    public Builder resourceVersion(String resourceVersion) {
      this.resourceVersion = resourceVersion;
      return this;
    }

    public Builder updatedAt(Instant updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }

    public Builder modifiedSince(Instant modifiedSince) {
      this.modifiedSince = modifiedSince;
      return this;
    }

    /**
     * Unset fields stay null and are then omitted from JSON.
     */
    public AuditLogConfigMetadata build() {
      return new AuditLogConfigMetadata(resourceVersion, updatedAt, modifiedSince);
    }
  }
}
