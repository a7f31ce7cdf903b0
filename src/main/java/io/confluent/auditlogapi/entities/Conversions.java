/*
 * Translates between the router's JSON config, with public fields and nested string maps, and the
 * typed AuditLogConfigSpec, section by section. Each section has a pair of private overloads, one
 * per direction, and the two public convert methods call them in the same order. Going to the
 * spec, the metadata gets a placeholder resource version that
 * withCalculatedMetadataResourceVersion is applied over. Going to JSON, each route is padded with
 * every category its CRN type can carry. Default-enabled categories get null topics and the rest
 * get empty strings. Whether "other" or "management" appears follows
 * AuditLogCategoryResultRouter.CATEGORIES.
 */
package io.confluent.auditlogapi.entities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import io.confluent.crn.ConfluentResourceName;
import io.confluent.crn.CrnSyntaxException;
import io.confluent.security.audit.router.AuditLogCategoryResultRouter;
import io.confluent.security.audit.router.AuditLogRouterJsonConfig;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Conversions between the untyped {@link AuditLogRouterJsonConfig} and the typed
 * {@link AuditLogConfigSpec}, in both directions.
 */
public class Conversions {
  private static final Logger log = LoggerFactory.getLogger(Conversions.class);
  /**
   * Shared default ObjectMapper, used only by toJson.
   */
  private static final ObjectMapper JACKSON = new ObjectMapper();

  // -------------------------------------------------------------------------------------
  // public interface below

  public static String toJson(AuditLogRouterJsonConfig config) throws JsonProcessingException {
    return JACKSON.writeValueAsString(config);
  }

  public static AuditLogConfigSpec convert(AuditLogRouterJsonConfig config) {
    // The spec is built with the placeholder resource version from convertMetadata, and the spec
    // returned is the one withCalculatedMetadataResourceVersion gives back.
    return AuditLogConfigSpec
        .builder()
        .destinations(convertDestinations(config.destinations))
        .defaultTopics(convertDefaultTopics(config.defaultTopics))
        .excludedPrincipals(config.excludedPrincipals)
        .routes(convertRoutes(config.routes))
        .metadata(convertMetadata(config.metadata))
        .build()
        .withCalculatedMetadataResourceVersion();
  }

  public static AuditLogRouterJsonConfig convert(AuditLogConfigSpec spec) {
    AuditLogRouterJsonConfig result = new AuditLogRouterJsonConfig();
    result.destinations = convertDestinations(spec.getDestinations());
    result.defaultTopics = convertDefaultTopics(spec.getDefaultTopics());
    result.excludedPrincipals = ImmutableList.copyOf(spec.getExcludedPrincipals());
    result.routes = convertRoutes(spec.getRoutes());
    result.metadata = convertMetadata(spec.getMetadata());
    return result;
  }

  // -------------------------------------------------------------------------------------
  // metadata conversions

  private static AuditLogConfigMetadata convertMetadata(AuditLogRouterJsonConfig.Metadata metadata) {
    final Instant updatedAt;
    // A missing, null or empty updatedAt falls back to the current time, so two conversions of the
    // same config can carry different timestamps. Otherwise the text must be an ISO_INSTANT such
    // as one ending in "Z", or parsing throws a DateTimeParseException.
    if (metadata == null || metadata.updatedAt == null || metadata.updatedAt.isEmpty()) {
      updatedAt = Instant.now();
    } else {
      updatedAt = Instant.from(DateTimeFormatter.ISO_INSTANT.parse(metadata.updatedAt));
    }
    return AuditLogConfigMetadata
        .builder()
        .updatedAt(updatedAt)
        .resourceVersion("will be calculated")
        .build();
  }

  private static AuditLogRouterJsonConfig.Metadata convertMetadata(AuditLogConfigMetadata metadata) {
    Instant updatedAt = metadata.getUpdatedAt();
    // Fallback order is updatedAt, then modifiedSince, then the current time, so the written
    // metadata always has a timestamp.
    if (updatedAt == null) {
      updatedAt = metadata.getModifiedSince();
    }
    if (updatedAt == null) {
      updatedAt = Instant.now();
    }
    // Truncating to whole seconds drops the fraction: an instant 5.999 seconds past a minute is
    // written as 5 seconds past it.
    return new AuditLogRouterJsonConfig.Metadata(
        metadata.getResourceVersion(),
        DateTimeFormatter.ISO_INSTANT.format(
            updatedAt.truncatedTo(ChronoUnit.SECONDS)
        )
    );
  }

  // -------------------------------------------------------------------------------------
  // route conversions

  private static Map<String, AuditLogConfigRouteCategories> convertRoutes(Map<String, Map<String, Map<String, String>>> routes) {
    // Keys come from a Map and so are unique; ImmutableMap.Builder would throw at build on a
    // duplicate.
    ImmutableMap.Builder<String, AuditLogConfigRouteCategories> crns = ImmutableMap.builder();
    if (routes != null) {
      routes.forEach((crn, categoriesResultsTopics) -> {
        AuditLogConfigRouteCategories.Builder categories = AuditLogConfigRouteCategories.builder();

        categoriesResultsTopics.forEach((category, resultsTopics) -> {
          // A missing "allowed" or "denied" key gives a null topic, which is how a category with
          // nothing set of its own is represented.
          categories.put(
              category,
              AuditLogConfigRouteCategoryTopics.builder()
                  .allowed(resultsTopics.get("allowed"))
                  .denied(resultsTopics.get("denied"))
                  .build()
          );
        });

        crns.put(
            crn,
            categories.build()
        );
      });
    }
    return crns.build();
  }

  private static Map<String, Map<String, Map<String, String>>> convertRoutes(ImmutableSortedMap<String, AuditLogConfigRouteCategories> routes) {
    // A plain HashMap, so the output's route order is not the spec's sorted order.
    Map<String, Map<String, Map<String, String>>> result = new HashMap<>();
    if (routes != null) {
      routes.forEach((crn, categories) -> {
        // Each route is padded with its CRN's categories through the String overload of
        // withDefaultTopics, so an unparseable CRN gets every router category.
        result.put(crn, withDefaultTopics(crn, convertRouteRules(categories)));
      });
    }
    return result;
  }

  /**
   * Only non-null topics are written. A category whose topics object is null, or has both topics
   * null, becomes an empty map rather than being dropped.
   */
  public static Map<String, Map<String, String>> convertRouteRules(AuditLogConfigRouteCategories routeRules) {
    Map<String, Map<String, String>> categoriesMap = new HashMap<>();
    if (routeRules != null) {
      routeRules.forEach((category, topics) -> {
        Map<String, String> topicsMap = new HashMap<>();
        if (topics != null) {
          if (topics.getAllowed() != null) {
            topicsMap.put("allowed", topics.getAllowed());
          }
          if (topics.getDenied() != null) {
            topicsMap.put("denied", topics.getDenied());
          }
        }
        categoriesMap.put(category, topicsMap);
      });
    }
    return categoriesMap;
  }

  // -------------------------------------------------------------------------------------
  // default topics

  private static AuditLogConfigDefaultTopics convertDefaultTopics(AuditLogRouterJsonConfig.DefaultTopics defaultTopics) {
    return AuditLogConfigDefaultTopics
        .builder()
        .allowed(defaultTopics.allowed)
        .denied(defaultTopics.denied)
        .build();
  }

  private static AuditLogRouterJsonConfig.DefaultTopics convertDefaultTopics(AuditLogConfigDefaultTopics defaultTopics) {
    return new AuditLogRouterJsonConfig.DefaultTopics(
        defaultTopics.getAllowed(),
        defaultTopics.getDenied()
    );
  }

  // -------------------------------------------------------------------------------------
  // destination conversions

  private static AuditLogConfigDestinations convertDestinations(AuditLogRouterJsonConfig.Destinations destinations) {
    return AuditLogConfigDestinations
        .builder()
        .bootstrapServers(convertBootstrapServers(destinations.bootstrapServers))
        .topics(toTopics(destinations.topics))
        .build();
  }

  private static AuditLogRouterJsonConfig.Destinations convertDestinations(AuditLogConfigDestinations destinations) {
    // Only the topic names and retention are copied into result.topics; the bootstrap servers go
    // through the constructor.
    AuditLogRouterJsonConfig.Destinations result = new AuditLogRouterJsonConfig.Destinations(
        destinations.getBootstrapServers()
    );
    destinations.getTopics().forEach((name, destination) -> {
      result.topics.put(
          name,
          new AuditLogRouterJsonConfig.DestinationTopic(
              destination.getRetentionMs()
          )
      );
    });
    return result;
  }

  private static ImmutableList<String> convertBootstrapServers(List<String> bootstrapServers) {
    // A null list becomes an empty one, so the spec's bootstrap servers are never null from this
    // path.
    return bootstrapServers == null ? ImmutableList.of() : ImmutableList.copyOf(bootstrapServers);
  }

  private static Map<String,AuditLogConfigDestinationConfig> toTopics(Map<String, AuditLogRouterJsonConfig.DestinationTopic> topics) {
    ImmutableMap.Builder<String, AuditLogConfigDestinationConfig> builder = ImmutableMap.builder();
    topics.forEach((name, topic) -> {
      builder.put(
          name,
          AuditLogConfigDestinationConfig
              .builder()
              .retentionMs(Long.valueOf(topic.retentionMs))
              .build()
      );
    });
    return builder.build();
  }

  // -------------------------------------------------------------------------------------
  // 'other' specific stuff

  private static boolean isDefaultEnabledCategory(String category) {
    return AuditLogCategoryResultRouter.DEFAULT_ENABLED_CATEGORIES.contains(category);
  }

  /**
   * Makes sure a mapped {@link ConfluentResourceName} is mapped to every possible category.
   */
  public static Map<String, Map<String, String>> withDefaultTopics(
      ConfluentResourceName routeCrn,
      Map<String, ? extends Map<String, String>> routeRules
  ) {
    return withDefaultTopics(
        allPossibleCategories(routeCrn),
        routeRules
    );
  }

  /**
   * Makes sure a mapped route CRN string is mapped to every possible category.
   */
  public static Map<String, Map<String, String>> withDefaultTopics(
      String routeCrn,
      Map<String, ? extends Map<String, String>> routeRules
  ) {
    return withDefaultTopics(
        allPossibleCategories(routeCrn),
        routeRules
    );
  }

  /**
   * Makes sure a mapped set of categories is mapped to every possible category and
   * it's allowed/denied topics.
   *
   * @param categories the set of categories we should set defaults for
   * @param routeRules the current set of configured route rules
   * @return returns a map of categories to topics
   */
  private static Map<String, Map<String, String>> withDefaultTopics(
      Iterable<String> categories,
      Map<String, ? extends Map<String, String>> routeRules
  ) {
    // Each category's rules are copied, so the caller's maps are never changed, and a null entry
    // becomes an empty map.
    Map<String, Map<String, String>> result = new HashMap<>();
    if (routeRules != null) {
      routeRules.forEach((category, categoryRules) -> {
        result.put(
            category,
            categoryRules == null ? new HashMap<>() : new HashMap<>(categoryRules)
        );
      });
    }

    categories.forEach((category) -> {
      // Categories already configured keep their entries; new ones start empty.
      Map<String, String> categoryRules = result.computeIfAbsent(category, (k) -> new HashMap<>());

      if (isDefaultEnabledCategory(category)) {
        // HashMap.putIfAbsent also replaces a key mapped to null, so a configured null for a
        // category that is not default-enabled becomes "". For a default-enabled category null
        // stays null. Example: {produce: {allowed: "x"}} on a topic CRN keeps allowed "x" and sets
        // denied to null or "" depending on whether produce is default-enabled.
        categoryRules.putIfAbsent("allowed", null);
        categoryRules.putIfAbsent("denied", null);
      } else {
        categoryRules.putIfAbsent("allowed", "");
        categoryRules.putIfAbsent("denied", "");
      }
    });

    return result;
  }

  /**
   * The set of categories that each crn type can return.
   */
  private static Set<String> allPossibleCategories(
      ConfluentResourceName routeCrn
  ) {
    Set<String> categories = new HashSet<>();

    // A CRN without elements, or with a resource type not listed below, gets only "authorize".
    if (!routeCrn.elements().isEmpty()) {
      switch (routeCrn.resourceType()) {
        case "delegation-token":
          categories.add("describe");
          break;
        case "group":
          categories.add("consume");
          categories.add("describe");
          categories.add("heartbeat");
          categories.add("management");
          break;
        case "topic":
          categories.add("consume");
          categories.add("describe");
          categories.add("management");
          categories.add("produce");
          break;
        case "transactional-id":
          categories.add("consume");
          categories.add("describe");
          categories.add("produce");
          break;
        case "kafka":
          categories.add("authentication");
          categories.add("describe");
          categories.add("interbroker");
          categories.add("management");
          categories.add("produce");
          break;
        default:
          // ignored
      }
    }

    // authorize can be set for any route crn
    categories.add("authorize");

    // if this cluster has 'other', use it in place of 'management'
    if (AuditLogCategoryResultRouter.CATEGORIES.contains("other") &&
        categories.contains("management")) {
      // Example: a topic CRN on a router that has "other" yields consume, describe, other, produce
      // and authorize.
      categories.add("other");
      categories.remove("management");
    }

    return categories;
  }

  /**
   * Used for route keys from the JSON side. On a parse failure the router's own CATEGORIES set is
   * returned itself, not a copy, and callers here only iterate over it.
   */
  private static Set<String> allPossibleCategories(String routeCrn) {
    try {
      ConfluentResourceName crn = ConfluentResourceName.fromString(routeCrn);
      return allPossibleCategories(crn);
    } catch (CrnSyntaxException e) {
      // return all categories regardless if we can't parse the crn
      return AuditLogCategoryResultRouter.CATEGORIES;
    }
  }
}
