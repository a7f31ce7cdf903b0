/*
 * Stand-in for the broker's tier state offset and leader epoch pair (part of the tier partition
 * state file header); an epoch of -1 means none.
 */
package kafka.tier.state;

public final class OffsetAndEpoch {
  private final long offset;
  private final int epoch;

  public OffsetAndEpoch(long offset, int epoch) {
    this.offset = offset;
    this.epoch = epoch;
  }

  public long offset() {
    return offset;
  }

  public int epoch() {
    return epoch;
  }

  @Override
  public String toString() {
    return "OffsetAndEpoch(offset=" + offset + ", epoch=" + epoch + ")";
  }
}
