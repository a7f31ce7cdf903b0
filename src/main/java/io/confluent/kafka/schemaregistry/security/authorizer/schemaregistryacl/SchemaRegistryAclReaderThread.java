/*
 * Keeps two caller-supplied maps in step with partition 0 of the ACL topic, on a daemon thread of
 * its own. The constructor builds a consumer assigned to that partition and moves it to the
 * beginning. run polls, applies each record in offset order and then publishes that record's
 * offset under offsetLock. waitUntilOffset lets other threads block on the same lock until the
 * maps reflect a given offset, and shutdown ends the loop by waking the consumer. The maps are
 * written here while callers read them.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.storage.KafkaStore;
import io.confluent.kafka.schemaregistry.storage.exceptions.StoreException;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the ACL topic from its start for as long as it runs, and keeps the maps it is given up to
 * date: by principal, the operations allowed on each subject, and the global operations. A record
 * replaces the key's whole set of operations; a record without a value removes it.
 */
public class SchemaRegistryAclReaderThread extends Thread {

  private static final Logger log = LoggerFactory.getLogger(SchemaRegistryAclReaderThread.class);

  private final TopicPartition partition;
  private final AclMessageSerializer serializer;
  /**
   * Principal, then subject, then the operations allowed. The inner maps are created here as
   * ConcurrentHashMaps; the outer map is the caller's.
   */
  private final Map<String, Map<String, Set<SchemaRegistryResourceOperation>>> subjectOperations;
  private final Map<String, Set<SchemaRegistryResourceOperation>> globalOperations;
  private final KafkaConsumer<byte[], byte[]> consumer;
  private final Object offsetLock = new Object();
  /**
   * Offset of the last record applied, or -1 before the first one. It is read and written only
   * under offsetLock, which is notified after each record.
   */
  private long offsetInStore = -1L;
  /**
   * volatile, so that running = false written by shutdown on another thread is seen by the poll
   * loop.
   */
  private volatile boolean running = true;

  public SchemaRegistryAclReaderThread(
      SchemaRegistryConfig config, String bootstrapBrokers, String topic, NoopKey noopKey,
      AclMessageSerializer serializer, String threadName,
      Map<String, Map<String, Set<SchemaRegistryResourceOperation>>> subjectOperations,
      Map<String, Set<SchemaRegistryResourceOperation>> globalOperations) {
    super(threadName);
    // A daemon thread, so a reader that is never shut down does not keep the JVM alive.
    setDaemon(true);
    this.partition = new TopicPartition(topic, 0);
    this.serializer = serializer;
    this.subjectOperations = subjectOperations;
    this.globalOperations = globalOperations;
    Properties props = new Properties();
    KafkaStore.addSchemaRegistryConfigsToClientProperties(config, props);
    props.put("bootstrap.servers", bootstrapBrokers);
    props.put("client.id", threadName);
    // No offsets are committed, and the constructor seeks to the beginning, so every start replays
    // the whole topic and rebuilds the maps from every record.
    props.put("enable.auto.commit", "false");
    props.put("auto.offset.reset", "earliest");
    consumer = new KafkaConsumer<>(props, new ByteArrayDeserializer(),
        new ByteArrayDeserializer());
    // assign rather than subscribe: there is no consumer group and no rebalancing, and only
    // partition 0 is read.
    consumer.assign(Collections.singleton(partition));
    consumer.seekToBeginning(Collections.singleton(partition));
  }

  @Override
  public void run() {
    try {
      while (running) {
        // poll returns at least every 200 ms, so the running flag is checked again even when no
        // records arrive.
        for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofMillis(200))) {
          apply(record);
          // The offset is published only after apply has run, so a waiter released at offset N
          // sees record N in the maps. A record that fails to decode still advances the offset,
          // because apply catches its error.
          synchronized (offsetLock) {
            offsetInStore = record.offset();
            offsetLock.notifyAll();
          }
        }
      }
    } catch (WakeupException e) {
      // shutdown
    } catch (RuntimeException e) {
      // Any other runtime error ends the thread. Waiters then fail at once, because isAlive has
      // turned false.
      log.error("The ACL reader {} stopped", getName(), e);
    } finally {
      // The consumer is closed on its own thread, since KafkaConsumer may be used from only one
      // thread apart from wakeup.
      consumer.close();
    }
  }

  /**
   * Decodes both parts, then replaces or removes the entry that the key names; a key of any other
   * type is ignored. When the decoded value is null, the entry is removed.
   */
  private void apply(ConsumerRecord<byte[], byte[]> record) {
    try {
      SchemaRegistryAclKey key = serializer.deserializeSchemaRegistryAclKey(record.key());
      SchemaRegistryAclValue value = serializer.deserializeSchemaRegistryAclValue(record.value());
      if (key instanceof SubjectAclKey) {
        SubjectAclKey subjectKey = (SubjectAclKey) key;
        if (value == null) {
          // getOrDefault with a throwaway map avoids creating an entry for a principal that has
          // none; removing from that throwaway map does nothing.
          subjectOperations.getOrDefault(subjectKey.getPrincipal(), new ConcurrentHashMap<>())
              .remove(subjectKey.getSubject());
        } else {
          // The value's whole set replaces the subject's entry: a record with one operation that
          // follows a record with two leaves just the one.
          subjectOperations.computeIfAbsent(subjectKey.getPrincipal(),
              p -> new ConcurrentHashMap<>()).put(subjectKey.getSubject(), value.getOperations());
        }
      } else if (key instanceof GlobalAclKey) {
        String principal = ((GlobalAclKey) key).getPrincipal();
        if (value == null) {
          globalOperations.remove(principal);
        } else {
          globalOperations.put(principal, value.getOperations());
        }
      }
    } catch (RuntimeException e) {
      // Logging and skipping keeps one bad record from stopping the reader; the caller still
      // publishes its offset.
      log.error("Skipping the unreadable ACL record at offset {}", record.offset(), e);
    }
  }

  /** Waits until this reader has applied the record at the offset. */
  public void waitUntilOffset(long offset, long timeout, TimeUnit unit) throws StoreException {
    // The deadline is fixed once, so spurious or early wakeups do not extend the total wait. With
    // a 5 s timeout and a wakeup after 2 s while still behind, the next wait is about 3 s.
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    synchronized (offsetLock) {
      while (offsetInStore < offset) {
        long left = deadline - System.nanoTime();
        // Fails early once the thread has ended, whether it failed or was shut down. A thread
        // still in state NEW has not started yet, so waiting continues until the deadline.
        if (left <= 0 || !isAlive() && getState() != State.NEW) {
          throw new StoreException("The ACL reader " + getName() + " did not reach offset "
              + offset + " of " + partition + " in time (it is at " + offsetInStore + ")");
        }
        try {
          TimeUnit.NANOSECONDS.timedWait(offsetLock, left);
        } catch (InterruptedException e) {
          // Restores the interrupt flag before failing, so the caller's thread still sees the
          // interrupt.
          Thread.currentThread().interrupt();
          throw new StoreException("Interrupted waiting for the ACL reader", e);
        }
      }
    }
  }

  /**
   * Sets running to false, then wakes the consumer so that a poll in progress returns at once.
   * join then waits up to 30 s for the consumer to close. If join is interrupted, the flag is
   * restored and shutdown returns without waiting further.
   */
  public void shutdown() {
    running = false;
    consumer.wakeup();
    try {
      join(TimeUnit.SECONDS.toMillis(30));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
