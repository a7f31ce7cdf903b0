/*
 * Tests Conversions between the audit log router JSON config and the AuditLogConfigSpec entity. It
 * covers round trips in both directions and the renaming of the other category to management. It
 * also covers how route categories are filled with default topic rules depending on the CRN's
 * resource type. Specs are read with a Jackson mapper that has JavaTimeModule, so Instant fields
 * such as updated_at parse.
 */
package io.confluent.auditlogapi.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import io.confluent.security.audit.router.AuditLogCategoryResultRouter;
import io.confluent.security.audit.router.AuditLogRouterJsonConfig;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ConversionsTest {

  private static final ObjectMapper JSON = new ObjectMapper().registerModule(new JavaTimeModule());
  private static final String TOPIC_CRN = "crn://mds.example.com/kafka=k1/topic=orders";

  @Test
  public void routerConfigAndSpecConvertBothWays() throws Exception {
    // Router JSON with one destination topic, default topics, an excluded principal, a produce
    // route on the topic CRN, and metadata with a version and an update time.
    AuditLogRouterJsonConfig router = AuditLogRouterJsonConfig.load("{\"destinations\": "
        + "{\"bootstrap_servers\": [\"127.0.0.1:9092\"], \"topics\": {\"audit\": "
        + "{\"retention_ms\": 1000}}}, \"default_topics\": {\"allowed\": \"audit\", \"denied\": "
        + "\"\"}, \"excluded_principals\": [\"User:kafka\"], \"routes\": {\"" + TOPIC_CRN
        + "\": {\"produce\": {\"denied\": \"audit\"}}}, \"metadata\": {\"resource_version\": "
        + "\"old\", \"updated_at\": \"2020-01-02T03:04:05.678Z\"}}");
    // From router to spec, the retention, the produce route's denied topic, and the update time
    // with its milliseconds all carry over.
    AuditLogConfigSpec spec = Conversions.convert(router);
    assertEquals(Long.valueOf(1000), spec.getDestinations().getTopics().get("audit")
        .getRetentionMs());
    assertEquals("audit", spec.getRoutes().get(TOPIC_CRN).get("produce").getDenied());
    assertEquals(Instant.parse("2020-01-02T03:04:05.678Z"), spec.getMetadata().getUpdatedAt());

    // The spec goes back to router form through toJson and is parsed again, so the test covers the
    // text that toJson actually emits.
    AuditLogRouterJsonConfig back = AuditLogRouterJsonConfig.load(
        Conversions.toJson(Conversions.convert(spec)));
    assertEquals(router.bootstrapServers(), back.bootstrapServers());
    // The router form keeps whole seconds, so the .678 fraction of the update time is dropped on
    // the way back.
    assertEquals("2020-01-02T03:04:05Z", back.metadata.updatedAt);
    // The version computed for the spec is the one the router side receives.
    assertEquals(spec.getMetadata().getResourceVersion(), back.metadata.resourceVersion);
    // The version comes from the content: the routes filled with their defaults keep theirs.
    AuditLogConfigSpec filled = Conversions.convert(back);
    // The conversion back filled the produce route's unset allowed topic with the empty string, so
    // filled no longer has the same content as spec.
    assertEquals("", filled.getRoutes().get(TOPIC_CRN).get("produce").getAllowed());
    // Another full round trip of the filled spec gives the same version. Filling is stable, so a
    // version derived from content does not drift.
    assertEquals(filled.getMetadata().getResourceVersion(),
        Conversions.convert(AuditLogRouterJsonConfig.load(Conversions.toJson(
            Conversions.convert(filled)))).getMetadata().getResourceVersion());
    assertEquals(spec.getExcludedPrincipals(), back.excludedPrincipals);
  }

  @Test
  public void otherIsCanonicalizedToManagement() throws Exception {
    // A spec with other categories on a topic route and on a cluster route; the cluster route also
    // sets management explicitly.
    AuditLogConfigSpec spec = JSON.readValue("{\"destinations\": {\"topics\": {\"audit\": "
        + "{\"retention_ms\": 1000}}}, \"default_topics\": {\"allowed\": \"audit\", "
        + "\"denied\": \"audit\"}, \"routes\": {\"" + TOPIC_CRN + "\": {\"other\": "
        + "{\"allowed\": \"audit\"}}, \"crn://mds.example.com/kafka=k1\": {\"other\": "
        + "{\"allowed\": \"audit\"}, \"management\": {\"denied\": \"\"}}}}",
        AuditLogConfigSpec.class);
    AuditLogConfigRouteCategories topicRoute = spec.getRoutes().get(TOPIC_CRN);
    // Deserializing the spec already renames other, so the category is gone as soon as the spec is
    // read.
    assertFalse(topicRoute.has("other"));
    // On the topic route, other's allowed topic is moved to management.
    assertEquals("audit", topicRoute.get("management").getAllowed());
    // A management category that is set keeps its topics.
    AuditLogConfigRouteCategories clusterRoute =
        spec.getRoutes().get("crn://mds.example.com/kafka=k1");
    assertFalse(clusterRoute.has("other"));
    // The explicit management rule, which set only denied, wins over other, so allowed stays null
    // instead of becoming audit.
    assertNull(clusterRoute.get("management").getAllowed());

    Map<String, Map<String, Map<String, String>>> routes =
        Conversions.convert(spec.toBuilder().metadata(AuditLogConfigMetadata.builder().build())
            .build()).routes;
    // The router form also uses management, never other.
    assertEquals("audit", routes.get(TOPIC_CRN).get("management").get("allowed"));
    assertFalse(routes.get(TOPIC_CRN).containsKey("other"));
  }

  @Test
  public void defaultTopicsAreFilledPerCrnType() {
    // A mutable map, so the test can later check that withDefaultTopics leaves the input
    // unchanged.
    Map<String, Map<String, String>> rules = new HashMap<>();
    rules.put("produce", new HashMap<>(Map.of("allowed", "audit")));
    // The input had only produce; the result also gains the other four categories of a topic CRN.
    Map<String, Map<String, String>> topic = Conversions.withDefaultTopics(TOPIC_CRN, rules);
    assertEquals(Set.of("authorize", "consume", "describe", "management", "produce"),
        topic.keySet());
    assertEquals("audit", topic.get("produce").get("allowed"));
    // An allowed or denied value left unset inside a given category becomes the empty string.
    assertEquals("", topic.get("produce").get("denied"));
    assertEquals("", topic.get("consume").get("allowed"));
    // Categories logged by default inherit the default topics.
    assertNull(topic.get("management").get("allowed"));
    // The caller's map is untouched, so the result holds new maps.
    assertEquals(Map.of("allowed", "audit"), rules.get("produce"));

    // A group CRN has heartbeat instead of produce, and null rules act as no rules at all.
    assertEquals(Set.of("authorize", "consume", "describe", "heartbeat", "management"),
        Conversions.withDefaultTopics("crn://mds.example.com/kafka=k1/group=g", null).keySet());
    // A CRN without a resource path gets only authorize.
    assertEquals(Set.of("authorize"),
        Conversions.withDefaultTopics("crn://mds.example.com/", null).keySet());
  }

  @Test
  public void anUnparsableCrnGetsEveryCategory() {
    // A string that does not parse as a CRN falls back to every category the router knows.
    assertEquals(AuditLogCategoryResultRouter.CATEGORIES,
        Conversions.withDefaultTopics("kafka=k1/topic=orders", null).keySet());
  }
}
