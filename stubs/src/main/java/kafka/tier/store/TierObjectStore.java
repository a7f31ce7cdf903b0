/*
 * Stand-in for the broker's kafka.tier.store.TierObjectStore: the object store tiered data and
 * tier state snapshots are kept in. Cloud object stores are not to be had here: the one
 * implementation, LocalFolderTierObjectStore, keeps objects in a local folder.
 */
package kafka.tier.store;

import java.io.File;
import java.io.IOException;

import kafka.tier.domain.TierPartitionForceRestore;

public interface TierObjectStore {

  enum Backend {
    S3,
    GCS
  }

  enum FileType {
    TIER_STATE_SNAPSHOT("tier-state-snapshot");

    private final String suffix;

    FileType(String suffix) {
      this.suffix = suffix;
    }

    public String suffix() {
      return suffix;
    }
  }

  /**
   * Names the object of a tier state snapshot that a force restore event refers to.
   */
  final class TierStateRestoreSnapshotMetadata {
    private final TierPartitionForceRestore restore;

    public TierStateRestoreSnapshotMetadata(TierPartitionForceRestore restore) {
      this.restore = restore;
    }

    /**
     * The object's key: {@code <topic id>/<partition>/<message id>.<file type suffix>}.
     */
    public String objectKey(FileType fileType) {
      return restore.topicIdPartition().topicId() + "/" + restore.topicIdPartition().partition()
          + "/" + restore.messageId() + "." + fileType.suffix();
    }
  }

  void putObject(TierStateRestoreSnapshotMetadata metadata, File file, FileType fileType)
      throws IOException;

  void close();
}
