/*
 * Stand-in for the broker's kafka.tier.domain.TierPartitionForceRestore: the tier topic event that
 * tells the brokers to replace a partition's tier state with a snapshot stored in the object
 * store. The stand-in's record key is the topic id (16 bytes) and partition (4 bytes); its value
 * is, big-endian: version 0 (1 byte), topic name (2-byte length, UTF-8), topic id (16), partition
 * (4), message id (16), start offset (8), end offset (8), materialized offset (8) and epoch (4),
 * content hash (2-byte length, UTF-8).
 */
package kafka.tier.domain;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kafka.tier.TopicIdPartition;
import kafka.tier.state.OffsetAndEpoch;

public final class TierPartitionForceRestore {
  private static final byte VERSION = 0;

  private final TopicIdPartition topicIdPartition;
  private final UUID messageId;
  private final long startOffset;
  private final long endOffset;
  private final OffsetAndEpoch stateOffsetAndEpoch;
  private final String contentHash;

  public TierPartitionForceRestore(TopicIdPartition topicIdPartition, UUID messageId,
                                   long startOffset, long endOffset,
                                   OffsetAndEpoch stateOffsetAndEpoch, String contentHash) {
    this.topicIdPartition = topicIdPartition;
    this.messageId = messageId;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.stateOffsetAndEpoch = stateOffsetAndEpoch;
    this.contentHash = contentHash;
  }

  public TopicIdPartition topicIdPartition() {
    return topicIdPartition;
  }

  public UUID messageId() {
    return messageId;
  }

  public byte[] serializeKey() {
    return ByteBuffer.allocate(20).putLong(topicIdPartition.topicId().getMostSignificantBits())
        .putLong(topicIdPartition.topicId().getLeastSignificantBits())
        .putInt(topicIdPartition.partition()).array();
  }

  public byte[] serializeValue() {
    byte[] topic = topicIdPartition.topic().getBytes(StandardCharsets.UTF_8);
    byte[] hash = contentHash.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocate(1 + 2 + topic.length + 20 + 16 + 8 * 3 + 4 + 2
        + hash.length);
    buffer.put(VERSION).putShort((short) topic.length).put(topic).put(serializeKey())
        .putLong(messageId.getMostSignificantBits()).putLong(messageId.getLeastSignificantBits())
        .putLong(startOffset).putLong(endOffset)
        .putLong(stateOffsetAndEpoch.offset()).putInt(stateOffsetAndEpoch.epoch())
        .putShort((short) hash.length).put(hash);
    return buffer.array();
  }

  @Override
  public String toString() {
    return "TierPartitionForceRestore(version=" + VERSION + ", topicIdPartition=" + topicIdPartition
        + ", messageId=" + messageId + ", startOffset=" + startOffset + ", endOffset=" + endOffset
        + ", stateOffsetAndEpoch=" + stateOffsetAndEpoch + ", contentHash=" + contentHash + ")";
  }
}
