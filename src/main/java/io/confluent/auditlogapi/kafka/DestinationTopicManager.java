/*
 * Keeps the last router configuration and the settings built from the broker configs, and picks
 * the admin client for the destination: one created lazily from the admin settings, or else the
 * broker's own admin. configure and reconfigure replace the settings and close any created client.
 * When the router configuration has changed to a non-empty value, they also start topic creation.
 * Retention reads block on the admin call, while updates return a stage and creation only logs its
 * outcome. configure and destination() share this object's lock.
 */
package io.confluent.auditlogapi.kafka;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.AlterConfigOp;
import org.apache.kafka.clients.admin.Config;
import org.apache.kafka.clients.admin.ConfigEntry;
import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.ConfigResource;
import org.apache.kafka.common.config.TopicConfig;
import org.apache.kafka.common.errors.TopicExistsException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the audit log destination topics on the destination cluster: creates them with their
 * retention when the router configuration changes, and reads and updates their retention. The
 * destination cluster is the one the router configuration's bootstrap servers (or the admin
 * settings of DestinationTopicManagerConfig) name; without them, the brokers' own cluster,
 * through their admin client.
 */
public class DestinationTopicManager implements Reconfigurable {

  public static final String ROUTER_CONFIG = "confluent.security.event.router.config";

  private static final Logger log = LoggerFactory.getLogger(DestinationTopicManager.class);

  /**
   * The broker's own admin client, used whenever no admin settings apply; never closed here.
   */
  private final ConfluentAdmin admin;
  /**
   * Last router config value seen by configure, compared with equals to detect a change.
   */
  private Object routerConfig;
  private DestinationTopicManagerConfig config;
  /**
   * Created on first use from the admin settings, then closed and cleared on every configure, so
   * the next call builds a fresh client from the new settings.
   */
  private ConfluentAdmin destinationAdmin;

  public DestinationTopicManager(ConfluentAdmin admin) {
    this.admin = admin;
  }

  /** The retention of the topic in milliseconds, or null when it cannot be read. */
  public Long getTopicRetentionMillis(String topic) {
    ConfigResource resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
    try {
      // Blocks until describeConfigs completes; a topic missing from the result gives null.
      Config config = destination().describeConfigs(Collections.singleton(resource)).all().get()
          .get(resource);
      ConfigEntry entry = config == null ? null : config.get(TopicConfig.RETENTION_MS_CONFIG);
      // "604800000" gives 604800000L; a value that is not a number throws NumberFormatException,
      // which is not caught here.
      return entry == null || entry.value() == null ? null : Long.valueOf(entry.value());
    } catch (ExecutionException e) {
      return null;
    } catch (InterruptedException e) {
      // Restores the interrupt flag so the caller can still see the interrupt.
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /** Sets the retention (milliseconds) of each topic. */
  public CompletionStage<Void> update(Map<String, Long> topicRetentionMillis) {
    // One SET of retention.ms per topic: {"audit": 86400000} becomes a SET of "86400000" on topic
    // audit. The map keys are distinct, so toMap meets no duplicates.
    Map<ConfigResource, Collection<AlterConfigOp>> ops = topicRetentionMillis.entrySet().stream()
        .collect(Collectors.toMap(
            e -> new ConfigResource(ConfigResource.Type.TOPIC, e.getKey()),
            e -> Collections.singleton(new AlterConfigOp(
                new ConfigEntry(TopicConfig.RETENTION_MS_CONFIG, e.getValue().toString()),
                AlterConfigOp.OpType.SET))));
    CompletableFuture<Void> result = new CompletableFuture<>();
    // all() completes when every topic's change has completed, and fails if any of them fails;
    // that error is passed on to the returned stage.
    destination().incrementalAlterConfigs(ops).all().whenComplete((v, error) -> {
      if (error == null) {
        result.complete(null);
      } else {
        result.completeExceptionally(error);
      }
    });
    return result;
  }

  /**
   * Creates the destination topics that do not exist yet, with their retention, on the
   * destination cluster. Does not wait: it may run on the admin client's own thread.
   */
  private void createTopics() {
    // Each configured topic and its retention go through buildTopicSpecFor. Partitions and
    // replication factor are left empty, so the cluster's defaults apply.
    List<NewTopic> topics = config.topicRetentionMillis().entrySet().stream()
        .map(e -> config.buildTopicSpecFor(e.getKey(), e.getValue()))
        .map(spec -> new NewTopic(spec.name(), Optional.empty(), Optional.empty())
            .configs(spec.config()))
        .collect(Collectors.toList());
    // The futures are not awaited; each outcome is only logged.
    destination().createTopics(topics).values().forEach((topic, created) ->
        created.whenComplete((v, error) -> {
          // A topic that already exists counts as success, so creating again after a later change
          // logs nothing for existing topics.
          if (error != null && !(error instanceof TopicExistsException)) {
            log.error("The audit log destination topic {} was not created", topic, error);
          }
        }));
  }

  private synchronized ConfluentAdmin destination() {
    // No settings at all, or a null adminClientConfig, selects the broker's own admin.
    AdminClientConfig adminConfig = config == null ? null : config.adminClientConfig();
    if (adminConfig == null) {
      return admin;
    }
    if (destinationAdmin == null) {
      // Created from the original, unparsed settings.
      destinationAdmin = ConfluentAdmin.create(adminConfig.originals());
    }
    return destinationAdmin;
  }

  /**
   * Takes the destination from the configs, and creates the destination topics when they hold a
   * router configuration other than the last one.
   */
  @Override
  public synchronized void configure(Map<String, ?> configs) {
    // Kept before the overwrite so the new value can be compared with it.
    Object previous = routerConfig;
    config = DestinationTopicManagerConfig.build(configs);
    routerConfig = configs.get(ROUTER_CONFIG);
    // Closed before topic creation below, so creation uses a client built from the new settings.
    if (destinationAdmin != null) {
      destinationAdmin.close();
      destinationAdmin = null;
    }
    // A null value, an empty string or an unchanged value skips creation. The first non-empty
    // value always triggers it, because previous starts as null.
    if (routerConfig != null && !routerConfig.toString().isEmpty()
        && !routerConfig.equals(previous)) {
      createTopics();
    }
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    return DestinationTopicManagerConfig.acceptedConfigNames();
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
    // Builds the settings only to check them; an exception from build rejects the change, and
    // nothing is stored.
    DestinationTopicManagerConfig.build(configs);
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    // Behaves exactly like configure, including closing the destination client and creating topics
    // after a change.
    configure(configs);
  }
}
