package io.confluent.mds;

import java.util.Map;
import java.util.concurrent.CompletionStage;

/**
 * Changes the cluster-wide dynamic broker configuration, which every broker (and so every
 * metadata service node) picks up through its reconfiguration.
 */
public interface DynamicConfigurator {

  /**
   * Sets the given keys of the default broker configuration; a null value deletes the key. The
   * stage completes when the brokers have accepted the change.
   */
  CompletionStage<Void> setBrokerConfigs(Map<String, String> configs);
}
