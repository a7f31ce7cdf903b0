/*
 * Stand-in for the broker's kafka.tier.store.TierObjectStoreConfig: the bucket and prefix of an
 * object store backend.
 */
package kafka.tier.store;

public final class TierObjectStoreConfig {
  private final String bucket;
  private final String prefix;

  public TierObjectStoreConfig(String bucket, String prefix) {
    this.bucket = bucket;
    this.prefix = prefix;
  }

  public String bucket() {
    return bucket;
  }

  public String prefix() {
    return prefix;
  }
}
