/*
 * Stand-in for the broker's extended admin client (not to be had): only the calls the project
 * makes, each over a real Kafka Admin. A successful incrementalAlterConfigs of the default broker
 * resource (BROKER "") is also handed to the dynamic config listeners, before the returned
 * futures complete, with the changed keys (a deleted key maps to null): the broker stand-in
 * reconfigures its plug-ins from it, as a broker does on a dynamic config change.
 */
package org.apache.kafka.clients.admin;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.config.ConfigResource;
import org.apache.kafka.common.internals.KafkaFutureImpl;

public class ConfluentAdmin implements AutoCloseable {

  private final Admin admin;
  private final List<Consumer<Map<String, String>>> listeners = new CopyOnWriteArrayList<>();

  public ConfluentAdmin(Admin admin) {
    this.admin = admin;
  }

  public static ConfluentAdmin create(Map<String, Object> configs) {
    return new ConfluentAdmin(Admin.create(configs));
  }

  /** Adds a listener of the dynamic changes to the default broker config. */
  public void addDynamicConfigListener(Consumer<Map<String, String>> listener) {
    listeners.add(listener);
  }

  public DescribeClusterResult describeCluster() {
    return admin.describeCluster();
  }

  public CreateTopicsResult createTopics(Collection<NewTopic> newTopics) {
    return admin.createTopics(newTopics);
  }

  public DescribeConfigsResult describeConfigs(Collection<ConfigResource> resources) {
    return admin.describeConfigs(resources);
  }

  public AlterConfigsResult incrementalAlterConfigs(
      Map<ConfigResource, Collection<AlterConfigOp>> configs) {
    AlterConfigsResult result = admin.incrementalAlterConfigs(configs);
    Map<ConfigResource, KafkaFuture<Void>> futures = new HashMap<>();
    configs.keySet().forEach(resource -> futures.put(resource, new KafkaFutureImpl<>()));
    result.all().whenComplete((ignored, error) -> {
      if (error == null) {
        Map<String, String> changed = new HashMap<>();
        configs.forEach((resource, ops) -> {
          if (resource.type() == ConfigResource.Type.BROKER && resource.name().isEmpty()) {
            ops.forEach(op -> changed.put(op.configEntry().name(),
                op.opType() == AlterConfigOp.OpType.DELETE ? null : op.configEntry().value()));
          }
        });
        if (!changed.isEmpty()) {
          listeners.forEach(listener -> listener.accept(changed));
        }
      }
      result.values().forEach((resource, future) -> future.whenComplete((v, e) -> {
        KafkaFutureImpl<Void> wrapped = (KafkaFutureImpl<Void>) futures.get(resource);
        if (e == null) {
          wrapped.complete(null);
        } else {
          wrapped.completeExceptionally(e);
        }
      }));
    });
    return new AlterConfigsResult(futures);
  }

  @Override
  public void close() {
    admin.close();
  }
}
