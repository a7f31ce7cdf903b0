package io.confluent.auditlogapi.kafka;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.kafka.clients.admin.AlterConfigOp;
import org.apache.kafka.clients.admin.Config;
import org.apache.kafka.clients.admin.ConfigEntry;
import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.ConfigResource;
import org.apache.kafka.common.config.TopicConfig;

/**
 * Manages the audit log destination topics: their retention, read and updated through the
 * admin client, following the audit log router configuration.
 */
public class DestinationTopicManager implements Reconfigurable {

  public static final String ROUTER_CONFIG = "confluent.security.event.router.config";

  private final ConfluentAdmin admin;
  private volatile Map<String, Object> configs = Collections.emptyMap();

  public DestinationTopicManager(ConfluentAdmin admin) {
    this.admin = admin;
  }

  /** The retention of the topic in milliseconds, or null when it cannot be read. */
  public Long getTopicRetentionMillis(String topic) {
    ConfigResource resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
    try {
      Config config = admin.describeConfigs(Collections.singleton(resource)).all().get()
          .get(resource);
      ConfigEntry entry = config == null ? null : config.get(TopicConfig.RETENTION_MS_CONFIG);
      return entry == null || entry.value() == null ? null : Long.valueOf(entry.value());
    } catch (ExecutionException e) {
      return null;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /** Sets the retention (milliseconds) of each topic. */
  public CompletionStage<Void> update(Map<String, Long> topicRetentionMillis) {
    Map<ConfigResource, Collection<AlterConfigOp>> ops = topicRetentionMillis.entrySet().stream()
        .collect(Collectors.toMap(
            e -> new ConfigResource(ConfigResource.Type.TOPIC, e.getKey()),
            e -> Collections.singleton(new AlterConfigOp(
                new ConfigEntry(TopicConfig.RETENTION_MS_CONFIG, e.getValue().toString()),
                AlterConfigOp.OpType.SET))));
    CompletableFuture<Void> result = new CompletableFuture<>();
    admin.incrementalAlterConfigs(ops).all().whenComplete((v, error) -> {
      if (error == null) {
        result.complete(null);
      } else {
        result.completeExceptionally(error);
      }
    });
    return result;
  }

  @Override
  public void configure(Map<String, ?> configs) {
    this.configs = new HashMap<>(configs);
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    return Collections.singleton(ROUTER_CONFIG);
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    configure(configs);
  }
}
