/*
 * Stand-in for the broker's kafka.log.Log: only the parsing of a partition log folder name.
 */
package kafka.log;

import java.io.File;

import org.apache.kafka.common.TopicPartition;

public final class Log {

  private Log() {
  }

  /**
   * Reads the topic and partition from a partition log folder named {@code <topic>-<partition>},
   * e.g. {@code orders-0}; the topic itself may contain dashes.
   */
  public static TopicPartition parseTopicPartitionName(File dir) {
    // Unlike Kafka's Log, which throws KafkaException, a null or malformed folder gives
    // IllegalArgumentException here; delete and future folder suffixes are not parsed.
    String name = dir == null ? "" : dir.getName();
    int dash = name.lastIndexOf('-');
    if (dash <= 0 || dash == name.length() - 1) {
      throw new IllegalArgumentException("Not a partition log folder (<topic>-<partition>): " + dir);
    }
    try {
      return new TopicPartition(name.substring(0, dash), Integer.parseInt(name.substring(dash + 1)));
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Not a partition log folder (<topic>-<partition>): " + dir, e);
    }
  }
}
