/*
 * Stand-in for the broker's kafka.tier.TopicIdPartition: a topic partition together with the
 * topic's id.
 */
package kafka.tier;

import java.util.Objects;
import java.util.UUID;

public final class TopicIdPartition {
  private final String topic;
  private final UUID topicId;
  private final int partition;

  public TopicIdPartition(String topic, UUID topicId, int partition) {
    this.topic = topic;
    this.topicId = topicId;
    this.partition = partition;
  }

  public String topic() {
    return topic;
  }

  public UUID topicId() {
    return topicId;
  }

  public int partition() {
    return partition;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TopicIdPartition)) {
      return false;
    }
    TopicIdPartition that = (TopicIdPartition) o;
    return partition == that.partition && topic.equals(that.topic) && topicId.equals(that.topicId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(topic, topicId, partition);
  }

  @Override
  public String toString() {
    return topicId + ":" + topic + "-" + partition;
  }
}
