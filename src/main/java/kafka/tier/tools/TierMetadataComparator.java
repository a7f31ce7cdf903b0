package kafka.tier.tools;

/**
 * The tool that compares the replicas' tier partition states and writes the comparator input that
 * TierPartitionStateRestoreTrigger reads (--comparator.json); only its name is used here.
 */
public class TierMetadataComparator {
}
