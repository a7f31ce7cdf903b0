/*
 * Does the Kafka admin and producer work the ACL authorizer needs at startup. The constructor
 * derives client properties once from the store settings, replacing the bootstrap servers with the
 * given brokers. createOrVerifySchemaTopic uses a short-lived admin client. getLatestOffset lazily
 * creates a producer that lives until shutdown. Every blocking call is bounded by a timeout, and
 * failures are wrapped in the store's exception types.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.KafkaStore;
import io.confluent.kafka.schemaregistry.storage.exceptions.StoreException;
import io.confluent.kafka.schemaregistry.storage.exceptions.StoreInitializationException;

import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.config.TopicConfig;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ACL topic's housekeeping: creates it when missing (one partition, compacted, with the
 * store's replication factor) or checks that it has one partition, and finds its end by writing a
 * NoopKey marker.
 */
public class SchemaRegistryAclAuthorizerUtils {

  private static final Logger log = LoggerFactory.getLogger(SchemaRegistryAclAuthorizerUtils.class);

  private final SchemaRegistryConfig config;
  private final String topic;
  private final int initTimeoutMs;
  private final AclMessageSerializer serializer;
  private final NoopKey noopKey;
  /**
   * Base properties for both the admin client and the producer, filled once in the constructor.
   */
  private final Properties clientProps = new Properties();
  /**
   * Created on first use by producer() and closed by shutdown, both under this object's lock.
   */
  private KafkaProducer<byte[], byte[]> producer;

  public SchemaRegistryAclAuthorizerUtils(SchemaRegistryConfig config, String topic,
                                          int initTimeoutMs, String bootstrapBrokers,
                                          AclMessageSerializer serializer, NoopKey noopKey) {
    this.config = config;
    this.topic = topic;
    this.initTimeoutMs = initTimeoutMs;
    this.serializer = serializer;
    this.noopKey = noopKey;
    KafkaStore.addSchemaRegistryConfigsToClientProperties(config, clientProps);
    // Set after the store helper, so the given brokers replace any bootstrap.servers the helper
    // put there.
    clientProps.put("bootstrap.servers", bootstrapBrokers);
  }

  public void createOrVerifySchemaTopic() throws StoreInitializationException {
    try (Admin admin = Admin.create(clientProps)) {
      // Lists the topic names first; an existing topic skips creation and goes straight to the
      // partition check.
      if (!admin.listTopics().names().get(initTimeoutMs, TimeUnit.MILLISECONDS).contains(topic)) {
        // A single partition gives all ACL records one order, which a reader can follow up to a
        // marker offset. Compaction keeps only the latest record of each key.
        NewTopic newTopic = new NewTopic(topic, 1,
            config.getShort(SchemaRegistryConfig.KAFKASTORE_TOPIC_REPLICATION_FACTOR_CONFIG))
            .configs(Collections.singletonMap(TopicConfig.CLEANUP_POLICY_CONFIG,
                TopicConfig.CLEANUP_POLICY_COMPACT));
        try {
          admin.createTopics(Collections.singleton(newTopic)).all()
              .get(initTimeoutMs, TimeUnit.MILLISECONDS);
          log.info("Created the ACL topic {}", topic);
          // A newly created topic has the partition count just given, so the check is skipped.
          return;
        } catch (ExecutionException e) {
          // If the topic was created concurrently elsewhere, the error is TopicExistsException;
          // execution then falls through to the same partition check.
          if (!(e.getCause() instanceof TopicExistsException)) {
            throw e;
          }
        }
      }
      TopicDescription description = admin.describeTopics(Collections.singleton(topic)).all()
          .get(initTimeoutMs, TimeUnit.MILLISECONDS).get(topic);
      // Example: a pre-existing topic with 3 partitions fails startup here.
      if (description.partitions().size() != 1) {
        throw new StoreInitializationException("The ACL topic " + topic + " should have only 1 "
            + "partition but has " + description.partitions().size());
      }
    } catch (ExecutionException | TimeoutException e) {
      throw new StoreInitializationException("Could not create or verify the ACL topic " + topic,
          e instanceof ExecutionException ? e.getCause() : e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag before converting to the checked exception.
      Thread.currentThread().interrupt();
      throw new StoreInitializationException("Interrupted creating the ACL topic " + topic, e);
    }
  }

  /** Writes a NoopKey marker to the ACL topic and gives its offset. */
  public long getLatestOffset(int timeoutMs) throws StoreException {
    try {
      // Always partition 0, the only partition; the null value makes the record a marker that
      // readers skip.
      return producer().send(new ProducerRecord<>(topic, 0,
          serializer.serializeSchemaRegistryAclKey(noopKey), null))
          .get(timeoutMs, TimeUnit.MILLISECONDS).offset();
    } catch (ExecutionException | TimeoutException e) {
      throw new StoreException("Could not find the end of the ACL topic " + topic,
          e instanceof ExecutionException ? e.getCause() : e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new StoreException("Interrupted finding the end of the ACL topic " + topic, e);
    }
  }

  private synchronized KafkaProducer<byte[], byte[]> producer() {
    if (producer == null) {
      Properties props = new Properties();
      props.putAll(clientProps);
      // acks -1 waits for all in-sync replicas before the send completes, so the offset belongs to
      // a fully acknowledged record.
      props.put("acks", "-1");
      producer = new KafkaProducer<>(props, new ByteArraySerializer(), new ByteArraySerializer());
    }
    return producer;
  }

  public synchronized void shutdown() {
    // Clearing the field makes a second shutdown do nothing, and a later getLatestOffset would
    // open a new producer.
    if (producer != null) {
      producer.close();
      producer = null;
    }
  }
}
