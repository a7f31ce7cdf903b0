/*
 * Stand-in for the broker's cloud object stores (S3, GCS), which are not to be had here: keeps
 * each object as a file under the local folder {@code <bucket>/<prefix>}, named by its key.
 */
package kafka.tier.store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class LocalFolderTierObjectStore implements TierObjectStore {
  private final Path root;

  public LocalFolderTierObjectStore(TierObjectStoreConfig config) {
    this.root = Paths.get(config.bucket(), config.prefix());
  }

  @Override
  public void putObject(TierStateRestoreSnapshotMetadata metadata, File file, FileType fileType)
      throws IOException {
    Path target = root.resolve(metadata.objectKey(fileType));
    Files.createDirectories(target.getParent());
    Files.copy(file.toPath(), target);
  }

  @Override
  public void close() {
  }
}
