/*
 * Creates the tier object store for the recovery tools, returning a new LocalFolderTierObjectStore
 * built from the given TierObjectStoreConfig on every call.
 */
package kafka.tier.tools;

import kafka.tier.store.LocalFolderTierObjectStore;
import kafka.tier.store.TierObjectStore;
import kafka.tier.store.TierObjectStoreConfig;

/**
 * Creates the object store of a tier backend.
 */
public class TierObjectStoreFactory {

  /**
   * The S3 and GCS backends are served by the stand-in store that keeps objects in the local folder
   * named by the backend's bucket and prefix settings (stubs/).
   */
  public static TierObjectStore getObjectStoreInstance(TierObjectStore.Backend backend,
                                                       TierObjectStoreConfig config) {
    return new LocalFolderTierObjectStore(config);
  }
}
