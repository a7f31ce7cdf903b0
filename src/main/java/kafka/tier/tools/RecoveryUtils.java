/*
 * Static helpers for the tier recovery tools. They form command-line flags, create a byte-array
 * producer from the producer settings found among a tool's properties, and write a
 * TierPartitionForceRestore event to the tier topic. A caller looks up the partition count once
 * with getNumPartitions and passes it to injectTierTopicEvent, which places each event by hashing
 * its key against that count.
 */
package kafka.tier.tools;

import java.util.Properties;

import kafka.tier.domain.TierPartitionForceRestore;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.utils.Utils;

/**
 * Helpers of the tier recovery tools: argument names and writing events to the tier topic.
 */
public class RecoveryUtils {

  /**
   * The command line form of an argument name, e.g. "--tier.config".
   */
  public static String makeArgument(String name) {
    return "--" + name;
  }

  /**
   * A producer to the tier topic, configured by the producer settings among the tool's properties
   * (the tier settings are left out).
   */
  public static Producer<byte[], byte[]> createTierTopicProducer(Properties props,
                                                                 String clientId) {
    Properties producerProps = new Properties();
    // Only keys that are producer config names are copied, so tool-specific properties such as
    // tier settings never reach the producer.
    for (String name : ProducerConfig.configNames()) {
      if (props.containsKey(name)) {
        producerProps.put(name, props.get(name));
      }
    }
    // Set after the copy, so it overrides any client.id present in the properties.
    producerProps.put(ProducerConfig.CLIENT_ID_CONFIG, clientId);
    return new KafkaProducer<>(producerProps, new ByteArraySerializer(), new ByteArraySerializer());
  }

  public static int getNumPartitions(Producer<byte[], byte[]> producer, String topic) {
    // partitionsFor fetches topic metadata and blocks until the topic is known or max.block.ms
    // passes.
    return producer.partitionsFor(topic).size();
  }

  /**
   * Writes the event to the tier topic partition of its topic partition, so that all events of a
   * partition stay in order on one tier topic partition, and waits for it to be acknowledged.
   */
  public static RecordMetadata injectTierTopicEvent(Producer<byte[], byte[]> producer,
                                                    TierPartitionForceRestore event,
                                                    String topic, int numPartitions)
      throws Exception {
    byte[] key = event.serializeKey();
    // Uses the same murmur2 hash and toPositive as Kafka's default partitioner for keyed records,
    // so every event of one topic partition lands on the same tier topic partition. toPositive
    // clears the sign bit, so the index always falls in [0, numPartitions). A numPartitions of 0
    // throws ArithmeticException.
    int partition = Utils.toPositive(Utils.murmur2(key)) % numPartitions;
    // get() waits for the broker's acknowledgement and rethrows a send failure wrapped in
    // ExecutionException.
    return producer.send(new ProducerRecord<>(topic, partition, key, event.serializeValue())).get();
  }
}
