/*
 * Holds the configuration as an immutable value and computes its resource version as a SHA-256 of
 * its content, metadata excluded. Collections are copied into immutable forms, so routes iterate
 * sorted by CRN and null lists or maps become empty. Changes go through toBuilder, which copies
 * every field. withCalculatedMetadataResourceVersion uses toBuilder to return a new spec whose
 * metadata keeps its timestamps but carries the new version.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The audit log configuration as the API reads and writes it: the destinations, the default
 * topics, the principals whose events are not logged, the routes of resources (by CRN) and the
 * metadata with the resource version.
 */
public class AuditLogConfigSpec {

  /**
   * Writes the content with sorted map keys, so equal content always gives the same version.
   */
  private static final ObjectMapper VERSION_JSON = new ObjectMapper()
      .enable(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS);

  /**
   * Stored as given, so it is null when built without it; only JSON input marks it required.
   */
  private final AuditLogConfigDestinations destinations;
  private final AuditLogConfigDefaultTopics defaultTopics;
  private final ImmutableList<String> excludedPrincipals;
  /**
   * Sorted by key, so route order in output does not depend on the input map's order.
   */
  private final ImmutableSortedMap<String, AuditLogConfigRouteCategories> routes;
  private final AuditLogConfigMetadata metadata;

  @JsonCreator
  public AuditLogConfigSpec(
      @JsonProperty(value = "destinations", required = true)
          AuditLogConfigDestinations destinations,
      @JsonProperty(value = "default_topics", required = true)
          AuditLogConfigDefaultTopics defaultTopics,
      @JsonProperty("excluded_principals") List<String> excludedPrincipals,
      @JsonProperty("routes") Map<String, AuditLogConfigRouteCategories> routes,
      @JsonProperty("metadata") AuditLogConfigMetadata metadata) {
    this.destinations = destinations;
    this.defaultTopics = defaultTopics;
    this.excludedPrincipals = excludedPrincipals == null ? ImmutableList.of()
        : ImmutableList.copyOf(excludedPrincipals);
    this.routes = routes == null ? ImmutableSortedMap.of() : ImmutableSortedMap.copyOf(routes);
    this.metadata = metadata;
  }

  @JsonProperty("destinations")
  public AuditLogConfigDestinations getDestinations() {
    return destinations;
  }

  @JsonProperty("default_topics")
  public AuditLogConfigDefaultTopics getDefaultTopics() {
    return defaultTopics;
  }

  @JsonProperty("excluded_principals")
  public List<String> getExcludedPrincipals() {
    return excludedPrincipals;
  }

  @JsonProperty("routes")
  public ImmutableSortedMap<String, AuditLogConfigRouteCategories> getRoutes() {
    return routes;
  }

  @JsonProperty("metadata")
  public AuditLogConfigMetadata getMetadata() {
    return metadata;
  }

  /**
   * This spec with its metadata's resource version set to the SHA-256 of its content (everything
   * but the metadata).
   */
  public AuditLogConfigSpec withCalculatedMetadataResourceVersion() {
    // ORDER_MAP_ENTRIES_BY_KEYS sorts these four keys, and every nested map, when written, so the
    // insertion order here does not affect the hash.
    Map<String, Object> content = new LinkedHashMap<>();
    content.put("destinations", destinations);
    content.put("default_topics", defaultTopics);
    content.put("excluded_principals", excludedPrincipals);
    // Metadata is left out, so a new updated_at or resource_version never changes the calculated
    // version.
    content.put("routes", routes);
    String version;
    try {
      // HashCode.toString writes the digest as lowercase hex, 64 characters for SHA-256.
      version = Hashing.sha256()
          .hashString(VERSION_JSON.writeValueAsString(content), StandardCharsets.UTF_8)
          .toString();
    } catch (JsonProcessingException e) {
      // Wrapped in an unchecked exception, so the method declares no checked exception.
      throw new IllegalStateException("The audit log config cannot be written as JSON", e);
    }
    // With no metadata, a fresh builder is started and the result carries only the resource
    // version; otherwise updated_at and modified_since carry over.
    AuditLogConfigMetadata.Builder builder = metadata == null ? AuditLogConfigMetadata.builder()
        : metadata.toBuilder();
    // Builds a new spec and leaves this one unchanged.
    return toBuilder().metadata(builder.resourceVersion(version).build()).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public Builder toBuilder() {
    return builder().destinations(destinations).defaultTopics(defaultTopics)
        .excludedPrincipals(excludedPrincipals).routes(routes).metadata(metadata);
  }

  public static class Builder {
    private AuditLogConfigDestinations destinations;
    private AuditLogConfigDefaultTopics defaultTopics;
    private List<String> excludedPrincipals;
    private Map<String, AuditLogConfigRouteCategories> routes;
    private AuditLogConfigMetadata metadata;

    public Builder destinations(AuditLogConfigDestinations destinations) {
      this.destinations = destinations;
      return this;
    }

    public Builder defaultTopics(AuditLogConfigDefaultTopics defaultTopics) {
      this.defaultTopics = defaultTopics;
      return this;
    }

    public Builder excludedPrincipals(List<String> excludedPrincipals) {
      this.excludedPrincipals = excludedPrincipals;
      return this;
    }

    public Builder routes(Map<String, AuditLogConfigRouteCategories> routes) {
      this.routes = routes;
      return this;
    }

    public Builder metadata(AuditLogConfigMetadata metadata) {
      this.metadata = metadata;
      return this;
    }

    /**
     * The constructor makes the immutable copies, so the builder may hold mutable collections.
     */
    public AuditLogConfigSpec build() {
      return new AuditLogConfigSpec(destinations, defaultTopics, excludedPrincipals, routes,
          metadata);
    }
  }
}
