/*
 * Stand-in for the broker's kafka.tier.state.Header: the header at the start of a tier partition
 * state file (its layout is in FileTierPartitionState).
 */
package kafka.tier.state;

import java.util.UUID;

public final class Header {
  private final UUID topicId;
  private final TierPartitionStatus status;
  private final long startOffset;
  private final long endOffset;
  private final OffsetAndEpoch localMaterializedOffsetAndEpoch;

  public Header(UUID topicId, TierPartitionStatus status, long startOffset, long endOffset,
                OffsetAndEpoch localMaterializedOffsetAndEpoch) {
    this.topicId = topicId;
    this.status = status;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.localMaterializedOffsetAndEpoch = localMaterializedOffsetAndEpoch;
  }

  public UUID topicId() {
    return topicId;
  }

  public TierPartitionStatus status() {
    return status;
  }

  public long startOffset() {
    return startOffset;
  }

  public long endOffset() {
    return endOffset;
  }

  public OffsetAndEpoch localMaterializedOffsetAndEpoch() {
    return localMaterializedOffsetAndEpoch;
  }

  @Override
  public String toString() {
    return "Header(topicId=" + topicId + ", status=" + status + ", startOffset=" + startOffset
        + ", endOffset=" + endOffset + ", localMaterializedOffsetAndEpoch="
        + localMaterializedOffsetAndEpoch + ")";
  }
}
