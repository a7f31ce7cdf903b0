/*
 * Stand-in for the broker's kafka.server.KafkaConfig: only the names of the tier settings that the
 * tier partition state restore tool reads from its tier config file.
 */
package kafka.server;

public final class KafkaConfig {

  private KafkaConfig() {
  }

  public static String TierMetadataNamespaceProp() {
    return "confluent.tier.metadata.namespace";
  }

  public static String TierBackendProp() {
    return "confluent.tier.backend";
  }

  public static String TierS3RegionProp() {
    return "confluent.tier.s3.region";
  }

  public static String TierS3BucketProp() {
    return "confluent.tier.s3.bucket";
  }

  public static String TierS3PrefixProp() {
    return "confluent.tier.s3.prefix";
  }

  public static String TierS3CredFilePathProp() {
    return "confluent.tier.s3.cred.file.path";
  }

  public static String TierGcsRegionProp() {
    return "confluent.tier.gcs.region";
  }

  public static String TierGcsBucketProp() {
    return "confluent.tier.gcs.bucket";
  }

  public static String TierGcsPrefixProp() {
    return "confluent.tier.gcs.prefix";
  }

  public static String TierGcsCredFilePathProp() {
    return "confluent.tier.gcs.cred.file.path";
  }

  public static String TierGcsWriteChunkSizeProp() {
    return "confluent.tier.gcs.write.chunk.size";
  }
}
