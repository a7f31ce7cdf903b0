/*
 * Turns a map of broker config keys into incremental alter operations on the cluster-wide default
 * BROKER resource. It returns a stage that completes with the admin call's outcome.
 */
package io.confluent.mds;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.stream.Collectors;

import org.apache.kafka.clients.admin.AlterConfigOp;
import org.apache.kafka.clients.admin.ConfigEntry;
import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.common.config.ConfigResource;

/**
 * Changes the default broker configuration (the BROKER resource "") with incremental alter
 * configs through the broker's admin client.
 */
public class DefaultDynamicConfigurator implements DynamicConfigurator {

  /**
   * In Kafka, a BROKER resource with an empty name is the default that applies to every broker.
   */
  private static final ConfigResource DEFAULT_BROKER =
      new ConfigResource(ConfigResource.Type.BROKER, "");

  private final ConfluentAdmin admin;

  public DefaultDynamicConfigurator(ConfluentAdmin admin) {
    this.admin = admin;
  }

  @Override
  public CompletionStage<Void> setBrokerConfigs(Map<String, String> configs) {
    // A null value becomes DELETE and any other value becomes SET. {"a": "1", "b": null} sets a
    // and deletes b in one request; an empty map sends an empty list.
    Collection<AlterConfigOp> ops = configs.entrySet().stream()
        .map(e -> new AlterConfigOp(new ConfigEntry(e.getKey(), e.getValue()),
            e.getValue() == null ? AlterConfigOp.OpType.DELETE : AlterConfigOp.OpType.SET))
        .collect(Collectors.toList());
    CompletableFuture<Void> result = new CompletableFuture<>();
    // whenComplete copies the outcome onto a plain CompletableFuture, so callers get a
    // CompletionStage instead of a KafkaFuture. A failure completes it exceptionally with the same
    // throwable.
    admin.incrementalAlterConfigs(Collections.singletonMap(DEFAULT_BROKER, ops)).all()
        .whenComplete((v, error) -> {
          if (error == null) {
            result.complete(null);
          } else {
            result.completeExceptionally(error);
          }
        });
    return result;
  }
}
