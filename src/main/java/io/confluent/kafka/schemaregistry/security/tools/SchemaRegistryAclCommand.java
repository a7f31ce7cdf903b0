/*
 * Command-line tool that loads the current Schema Registry ACLs from the ACL Kafka topic, then
 * prints them or writes updated ones back. processCommand first runs readAcl, which starts a
 * reader thread over the ACL topic with this object's subject and global maps and waits until it
 * has caught up to the topic's latest offset. List prints those maps. Add and remove compute, for
 * each principal and subject, the complete resulting operation set from the maps, then publish one
 * record per key. Publishing waits for every send to be acknowledged and for the reader to reach
 * the last offset before the producer closes. readAcl must come first, because it creates the
 * reader and the utils that later steps use and shut down.
 */
package io.confluent.kafka.schemaregistry.security.tools;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.AclMessageSerializer;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.GlobalAclKey;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.GlobalAclValue;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.NoopKey;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclAuthorizerUtils;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclKey;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclReaderThread;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclValue;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SubjectAclKey;
import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SubjectAclValue;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.KafkaStore;
import io.confluent.kafka.schemaregistry.storage.exceptions.StoreException;
import io.confluent.kafka.schemaregistry.storage.exceptions.StoreInitializationException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.glassfish.jersey.internal.util.ExceptionUtils;

public class SchemaRegistryAclCommand {

  /**
   * Shared defaults for getOrDefault when a principal or subject has no entry; they are only read.
   * EMPTY_SET is an EnumSet, which lets EnumSet.copyOf accept it even though it is empty.
   */
  static final Map<String, Set<SchemaRegistryResourceOperation>> EMPTY_MAP = new HashMap<>();
  static final Set<SchemaRegistryResourceOperation> EMPTY_SET =
      EnumSet.noneOf(SchemaRegistryResourceOperation.class);
  /**
   * Principal to subject to allowed operations. readAcl hands it to the reader thread, and the
   * command thread reads it, hence a concurrent map.
   */
  Map<String, Map<String, Set<SchemaRegistryResourceOperation>>> subjectAllowedOperations =
      new ConcurrentHashMap<>();
  /**
   * Principal to allowed global operations, shared with the reader thread in the same way.
   */
  Map<String, Set<SchemaRegistryResourceOperation>> globalAllowedOperations =
      new ConcurrentHashMap<>();

  /**
   * Both stay null until readAcl creates them; processCommand shuts both down after the action.
   */
  SchemaRegistryAclReaderThread aclReaderThread;
  SchemaRegistryAclAuthorizerUtils aclAuthorizerUtils;

  /**
   * Arguments are parsed and checked before any Kafka connection is made.
   */
  public static void main(String[] args) throws Exception {
    SchemaRegistryAclCommand aclCommand = new SchemaRegistryAclCommand();
    SchemaRegistryAclCommandOptions schemaRegistryAclCommandOptions =
        new SchemaRegistryAclCommandOptions(args);
    schemaRegistryAclCommandOptions.parseAndValidateArgs();
    aclCommand.processCommand(schemaRegistryAclCommandOptions);

  }

  void processCommand(SchemaRegistryAclCommandOptions options) throws Exception {
    try {
      // Loading the current state must come first, because add and remove derive full operation
      // sets from these maps and list prints them.
      readAcl(options, subjectAllowedOperations, globalAllowedOperations);
      if (options.isListCommand()) {
        listAcl();
      } else if (options.isAddCommand()) {
        addAcl(options);
      } else if (options.isRemoveCommand()) {
        removeAcl(options);
      }
      aclReaderThread.shutdown();
      aclAuthorizerUtils.shutdown();
    } catch (Exception e) {
      options.printUsageAndDie(
          "Error processing the ACL command:" + e.getMessage() + System.lineSeparator()
          + ExceptionUtils.exceptionStackTraceAsString(e));
    }
  }

  /**
   * Add and remove differ only in the flag, and each record carries the complete resulting set
   * rather than the change.
   */
  void addAcl(SchemaRegistryAclCommandOptions options) throws Exception {
    Map<SchemaRegistryAclKey, SchemaRegistryAclValue> aclValueMap = new HashMap<>();
    // Both passes write into one map, so a run that mixes subject and global operations publishes
    // all of its records together.
    processSubjectOperations(options, subjectAllowedOperations, aclValueMap, true);
    processGlobalOperations(options, globalAllowedOperations, aclValueMap, true);
    publishAcl(options.getConfig(), aclValueMap);
  }

  void removeAcl(SchemaRegistryAclCommandOptions options) throws Exception {
    Map<SchemaRegistryAclKey, SchemaRegistryAclValue> aclValueMap = new HashMap<>();
    processSubjectOperations(options, subjectAllowedOperations, aclValueMap, false);
    processGlobalOperations(options, globalAllowedOperations, aclValueMap, false);
    publishAcl(options.getConfig(), aclValueMap);
  }

  /**
   * Prints the two maps as loaded during readAcl, using their toString forms.
   */
  void listAcl() {
    System.out.println("Current ACL's for Subject Operations are " +
                       System.lineSeparator() + subjectAllowedOperations);
    System.out.println("Current ACL's for Global Operations are " +
                       System.lineSeparator() + globalAllowedOperations
    );

  }

  /**
   * Every record goes to partition 0, so the last acknowledgement has the highest offset. With
   * acks -1 and no retries, a failed send is not retried, and its error surfaces through the gets
   * below.
   */
  void publishAcl(SecureSchemaRegistryConfig config,
                         Map<SchemaRegistryAclKey, SchemaRegistryAclValue> aclValueMap)
      throws Exception {
    String topic = config.aclTopic();
    AclMessageSerializer serializer = new AclMessageSerializer();
    Properties props = new Properties();
    // The registry's Kafka client settings are copied in first, so any of the same keys set below
    // take precedence.
    KafkaStore.addSchemaRegistryConfigsToClientProperties(config, props);

    props.put("bootstrap.servers", config.bootstrapBrokers());
    props.put("acks", "-1");
    props.put("key.serializer", ByteArraySerializer.class);
    props.put("value.serializer", ByteArraySerializer.class);
    props.put("retries", 0);
    props.put("security.protocol",
              config.getString("kafkastore.security.protocol"));
    final KafkaProducer producer = new KafkaProducer(props);
    // Holds every send. Waiting on each, and then on the reader reaching the last one's offset,
    // means the local view holds every record written by this run before the producer closes.
    List<Future<RecordMetadata>> acks = new ArrayList<>();
    for (Map.Entry<SchemaRegistryAclKey, SchemaRegistryAclValue> aclEntry : aclValueMap.entrySet()) {
      // Key and value are turned into bytes by AclMessageSerializer, which matches the byte-array
      // serializers configured above.
      final ProducerRecord<byte[], byte[]> producerRecord = new ProducerRecord<>(topic, 0,
                                                                           serializer
                                                                               .serializeSchemaRegistryAclKey(
                                                                                   aclEntry
                                                                                       .getKey()),
                                                                           serializer
                                                                               .serializeSchemaRegistryAclValue(
                                                                                   aclEntry
                                                                                       .getValue()));
      acks.add(producer.send(producerRecord));
    }
    // No ack means the map was empty, for example when no requested operation matched the
    // subject or global sets, and nothing was sent.
    if (!acks.isEmpty()) {
      // The store init timeout bounds each ack and the reader wait separately, so the total wait
      // can reach (records + 1) times it; with 3 records and 60000 ms that is up to 240000 ms.
      int timeout = config.getInt(SchemaRegistryConfig.KAFKASTORE_INIT_TIMEOUT_CONFIG);
      RecordMetadata metadata = null;
      for (Future<RecordMetadata> ack : acks) {
        // After the loop, metadata holds the last send's result, and any failed send throws here
        // before the reader wait.
        metadata = ack.get(timeout, TimeUnit.MILLISECONDS);
      }
      // metadata is non-null here because acks is not empty.
      aclReaderThread.waitUntilOffset(metadata.offset(), timeout, TimeUnit.MILLISECONDS);
    }
    producer.close();
  }

  void readAcl(SchemaRegistryAclCommandOptions options,
                      Map<String, Map<String, Set<SchemaRegistryResourceOperation>>>
                          subjectAllowedOperations,
                      Map<String, Set<SchemaRegistryResourceOperation>>
                          globalAllowedOperations)
  throws StoreInitializationException, StoreException {
    // A single NoopKey and a single serializer are shared by the utils and the reader thread.
    NoopKey noopKey = new NoopKey();
    AclMessageSerializer aclMessageSerializer = new AclMessageSerializer();
    SecureSchemaRegistryConfig config = options.getConfig();
    int initTimeout = config.getInt(SchemaRegistryConfig.KAFKASTORE_INIT_TIMEOUT_CONFIG);

    aclAuthorizerUtils = new SchemaRegistryAclAuthorizerUtils(config, config.aclTopic(),
                                                              initTimeout, config.bootstrapBrokers(),
                                                              aclMessageSerializer, noopKey);

    aclAuthorizerUtils.createOrVerifySchemaTopic();
    // The reader gets this object's two maps, so processSubjectOperations, processGlobalOperations
    // and listAcl all read from the same maps.
    aclReaderThread = new SchemaRegistryAclReaderThread(config, config.bootstrapBrokers(),
                                              config.aclTopic(),
                                              noopKey,
                                              aclMessageSerializer,
                                              "sr-acl-cli",
                                              subjectAllowedOperations,
                                              globalAllowedOperations
    );
    aclReaderThread.start();
    // Blocks until the reader reaches the offset that was latest at this moment, so the maps cover
    // every ACL written before the command started; a failure surfaces as StoreException.
    waitUntilKafkaReaderReachesLastOffset(initTimeout, aclAuthorizerUtils);
  }

  /**
   * For every principal and subject pair, starts from the stored operations, keeps only the
   * requested operations that belong to the subject set, and adds or removes them. Example: stored
   * {X}, requested {X, Y, G} with X and Y subject operations and G global gives {X, Y} on add and
   * {} on remove. A remove that empties the set still writes a record holding an empty set. Two
   * principals and three subjects yield six records.
   */
  private void processSubjectOperations(SchemaRegistryAclCommandOptions options,
                                        Map<String, Map<String, Set<SchemaRegistryResourceOperation>>>
                                            subjectAllowedOperations,
                                        Map<SchemaRegistryAclKey, SchemaRegistryAclValue> aclValueMap,
                                        boolean add) {
    if (options.hasSubjectOperations()) {
      for (String principal : options.getPrincipals()) {
        for (String subject : options.getSubjects()) {
          Set<SchemaRegistryResourceOperation> existingOperations =
              getOrDefault(getOrDefault(subjectAllowedOperations, principal, EMPTY_MAP), subject,
                           EMPTY_SET);
          Set<SchemaRegistryResourceOperation> requestedSubjectOperations =
              new HashSet<>(options.getRequestedOperations());
          requestedSubjectOperations.retainAll(
              SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS);
          // A fresh copy, so the set held in the shared map is left unchanged.
          Set<SchemaRegistryResourceOperation> newOperations = EnumSet.copyOf(existingOperations);
          if (add) {
            newOperations.addAll(requestedSubjectOperations);
          } else {
            newOperations.removeAll(requestedSubjectOperations);
          }
          aclValueMap.put(new SubjectAclKey(principal, subject),
                          new SubjectAclValue(principal, subject, newOperations));
        }
      }
    }
  }

  /**
   * Works like processSubjectOperations, but writes one record per principal, keyed by the
   * principal only, filtered to global operations, and ignoring subjects.
   */
  private void processGlobalOperations(SchemaRegistryAclCommandOptions options,
                                       Map<String, Set<SchemaRegistryResourceOperation>>
                                           globalAllowedOperations,
                                       Map<SchemaRegistryAclKey, SchemaRegistryAclValue> aclValueMap,
                                       boolean add) {
    if (options.hasGlobalOperations()) {
      for (String principal : options.getPrincipals()) {
        Set<SchemaRegistryResourceOperation> existingOperations =
            getOrDefault(globalAllowedOperations, principal, EMPTY_SET);
        Set<SchemaRegistryResourceOperation> newOperations = EnumSet.copyOf(existingOperations);

        Set<SchemaRegistryResourceOperation> requestedGlobalOperations =
            new HashSet<>(options.getRequestedOperations());
        requestedGlobalOperations.retainAll(
            SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS);
        if (add) {
          newOperations.addAll(requestedGlobalOperations);
        } else {
          newOperations.removeAll(requestedGlobalOperations);
        }
        aclValueMap.put(new GlobalAclKey(principal),
                        new GlobalAclValue(principal, newOperations));
      }
    }
  }

  /**
   * Reads the ACL topic's latest offset, then blocks until the reader has consumed up to it; both
   * steps are bounded by timeoutMs.
   */
  private void waitUntilKafkaReaderReachesLastOffset(int timeoutMs,
                                                     SchemaRegistryAclAuthorizerUtils
                                                         aclAuthorizerUtils)
      throws StoreException {
    long offsetOfLastMessage = aclAuthorizerUtils.getLatestOffset(timeoutMs);
    aclReaderThread.waitUntilOffset(offsetOfLastMessage, timeoutMs, TimeUnit.MILLISECONDS);
  }

  <T> T getOrDefault(Map<String, T> map, String key, T def) {
    // Returns def when the key is absent; callers copy the result before changing it, so the
    // shared defaults are never mutated.
    return map.containsKey(key) ? map.get(key) : def;
  }

}
