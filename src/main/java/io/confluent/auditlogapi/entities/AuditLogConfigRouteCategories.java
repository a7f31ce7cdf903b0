/*
 * Holds, for one route CRN, a map from category name to that category's allowed and denied topics.
 * It is kept as a sorted immutable copy, so iteration, JSON output and equality do not depend on
 * insertion order. Jackson reads and writes it as a plain map through the JsonCreator constructor
 * and the JsonValue accessor. Both directions also pass through Canonicalizer. Changes go through
 * Builder: toBuilder copies the entries into a mutable HashMap and build makes a new immutable
 * instance.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.util.StdConverter;
import com.google.common.collect.ImmutableSortedMap;

import io.confluent.security.audit.router.AuditLogCategoryResultRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

/**
 * A set of categories an audit log config route can have for
 * a given CRN. Each CRN can have any number of these category entries
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(
    value = "other",
    alphabetic = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSerialize(converter
    = AuditLogConfigRouteCategories.Canonicalizer.class)
@JsonDeserialize(converter
    = AuditLogConfigRouteCategories.Canonicalizer.class)
public class AuditLogConfigRouteCategories {
  /**
   * Sorted by category name, so forEach and serialization visit categories alphabetically.
   */
  final ImmutableSortedMap<String, AuditLogConfigRouteCategoryTopics>
      byCategoryName;

  @JsonCreator
  public AuditLogConfigRouteCategories(
      Map<String, AuditLogConfigRouteCategoryTopics> byCategoryName) {
    // Guava's ImmutableSortedMap.copyOf rejects null keys and values, so a null category or topics
    // entry, from JSON or from Builder.put, fails here with a NullPointerException.
    this.byCategoryName = ImmutableSortedMap.copyOf(byCategoryName);
  }

  @JsonValue
  public Map<String, AuditLogConfigRouteCategoryTopics> asMap() {
    return byCategoryName;
  }

  public AuditLogConfigRouteCategoryTopics get(String category) {
    // Returns null when the category is absent; has tells absent apart from present.
    return byCategoryName.get(category);
  }

  public boolean has(String category) {
    return byCategoryName.containsKey(category);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuditLogConfigRouteCategories that = (AuditLogConfigRouteCategories) o;
    // Equality compares only the category map, whose sorted form makes order irrelevant.
    return byCategoryName.equals(that.byCategoryName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(byCategoryName);
  }

  public static class Builder {
    /**
     * Mutable working copy; put replaces any earlier entry for the same category.
     */
    private final Map<String, AuditLogConfigRouteCategoryTopics> map;

    private Builder() {
      this.map = new HashMap<>();
    }

    private Builder(Map<String, AuditLogConfigRouteCategoryTopics> map) {
      // Copied so that edits through a builder from toBuilder never reach the instance it came
      // from.
      this.map = new HashMap<>(map);
    }

    public Builder put(String category,
                       AuditLogConfigRouteCategoryTopics categoryTopics) {
      map.put(category, categoryTopics);
      return this;
    }

    public Builder remove(String category) {
      map.remove(category);
      return this;
    }

    public AuditLogConfigRouteCategories build() {
      return new AuditLogConfigRouteCategories(map);
    }
  }

  public void forEach(BiConsumer<String, AuditLogConfigRouteCategoryTopics>
      visitor) {
    byCategoryName.forEach(visitor);
  }

  @Nonnull
  public static AuditLogConfigRouteCategories.Builder builder() {
    return new AuditLogConfigRouteCategories.Builder();
  }

  public Builder toBuilder() {
    return new Builder(this.byCategoryName);
  }

  /**
   * Handles converting 'other' -> 'management'
   */
  public static class Canonicalizer
      extends StdConverter<AuditLogConfigRouteCategories,
      AuditLogConfigRouteCategories> {

    @Override
    public AuditLogConfigRouteCategories convert(AuditLogConfigRouteCategories value) {
      // Jackson may hand in null; it is passed through unchanged.
      if (value == null) {
        return null;
      } else if (AuditLogCategoryResultRouter.CATEGORIES.contains("management") &&
          !AuditLogCategoryResultRouter.CATEGORIES.contains("other")) {
        // need to convert 'other' -> 'management'
        AuditLogConfigRouteCategoryTopics other = value.get("other");
        // Without an "other" entry there is nothing to fold, so the instance is returned as is.
        if (other == null) {
          return value;
        } else {
          // got an other, dedupe it
          Builder builder = value.toBuilder().remove("other");

          AuditLogConfigRouteCategoryTopics mgmt = value.get("management");
          // Example: {other: {allowed: a}, management: {null, null}} becomes {management:
          // {allowed: a}}. With management {allowed: b}, the result is {management: {allowed: b}}
          // and the topics under "other" are discarded.
          if (mgmt == null || mgmt.getAllowed() == null && mgmt.getDenied() == null) {
            // here, we either have just the 'other' field, or a 'management' field
            // that is only inherited (null, null, for allowed/denied).
            // so in this case, it's safe to just mangle 'other' into 'management'
            builder.put("management", other);
          }
          return builder.build();
        }
      } else {
        // When the router's categories include "other" or lack "management", the value is left
        // untouched.
        return value;
      }
    }
  }
}
