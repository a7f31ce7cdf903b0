/*
 * Stand-in for the broker's kafka.tier.store.TierObjectStoreUtils: builds a backend's object
 * store config from the tier settings.
 */
package kafka.tier.store;

import java.util.Properties;

import kafka.server.KafkaConfig;

public final class TierObjectStoreUtils {

  private TierObjectStoreUtils() {
  }

  public static TierObjectStoreConfig generateBackendConfig(TierObjectStore.Backend backend,
                                                            Properties props) {
    String bucketProp = backend == TierObjectStore.Backend.S3
        ? KafkaConfig.TierS3BucketProp() : KafkaConfig.TierGcsBucketProp();
    String prefixProp = backend == TierObjectStore.Backend.S3
        ? KafkaConfig.TierS3PrefixProp() : KafkaConfig.TierGcsPrefixProp();
    String bucket = props.getProperty(bucketProp);
    if (bucket == null || bucket.trim().isEmpty()) {
      throw new IllegalArgumentException(bucketProp + " must be set for the " + backend + " backend");
    }
    return new TierObjectStoreConfig(bucket.trim(), props.getProperty(prefixProp, "").trim());
  }
}
