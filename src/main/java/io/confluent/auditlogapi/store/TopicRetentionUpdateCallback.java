/*
 * Lets the store apply retention changes without depending on an admin client;
 * DestinationTopicManager.update has this shape.
 */
package io.confluent.auditlogapi.store;

import java.util.Map;
import java.util.concurrent.CompletionStage;

/**
 * Applies new retention times (milliseconds, by destination topic name) of the audit log
 * destination topics.
 */
@FunctionalInterface
public interface TopicRetentionUpdateCallback {

  CompletionStage<Void> update(Map<String, Long> topicRetentionMillis);
}
