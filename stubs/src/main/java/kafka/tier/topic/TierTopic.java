/*
 * Stand-in for the broker's kafka.tier.topic.TierTopic: only the name of the tier topic, which a
 * metadata namespace may suffix.
 */
package kafka.tier.topic;

public final class TierTopic {
  private static final String TIER_TOPIC_PREFIX = "_confluent-tier-state";

  private TierTopic() {
  }

  public static String topicName(String namespace) {
    return namespace == null || namespace.isEmpty()
        ? TIER_TOPIC_PREFIX : TIER_TOPIC_PREFIX + "-" + namespace;
  }
}
