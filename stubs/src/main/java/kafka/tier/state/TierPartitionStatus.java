/*
 * Stand-in for the broker's kafka.tier.state.TierPartitionStatus: the status of a tier partition
 * state, stored as one byte in the state file header.
 */
package kafka.tier.state;

public enum TierPartitionStatus {
  INIT((byte) 0),
  CATCHUP((byte) 1),
  ONLINE((byte) 2),
  ERROR((byte) 3);

  private final byte code;

  TierPartitionStatus(byte code) {
    this.code = code;
  }

  public byte code() {
    return code;
  }

  public static TierPartitionStatus forCode(byte code) {
    for (TierPartitionStatus status : values()) {
      if (status.code == code) {
        return status;
      }
    }
    throw new IllegalArgumentException("Unknown tier partition status " + code);
  }
}
