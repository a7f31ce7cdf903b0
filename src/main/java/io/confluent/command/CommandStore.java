/*
 * Keeps a key/value store of commands on a Kafka topic. Commands are written with a producer and
 * read back through a Kafka Streams table materialized as the queryable store `commander`. A
 * processor downstream of the table records the offset of each record it handles in the shared
 * `highOffset` and notifies threads waiting on it. `awaitCommand` sends a command and blocks until
 * the table has caught up: for an update, that means reaching the produced offset; for a delete,
 * it means no longer holding the key. `start` must finish before the store is read, and `close`
 * shuts down both the streams job and the producer.
 */
package io.confluent.command;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import io.confluent.shaded.com.google.protobuf.UnknownFieldSet;

import io.confluent.shaded.io.confluent.command.record.Command.CommandConfigType;
import io.confluent.shaded.io.confluent.command.record.Command.CommandKey;
import io.confluent.shaded.io.confluent.command.record.Command.CommandMessage;
import io.confluent.shaded.io.confluent.command.record.Command.LicenseInfo;
import io.confluent.serializers.ProtoSerde;
import io.confluent.serializers.UberSerde;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.utils.Bytes;
import org.apache.kafka.streams.KafkaStreams;
import org.apache.kafka.streams.StreamsBuilder;
import org.apache.kafka.streams.StreamsConfig;
import org.apache.kafka.streams.Topology;
import org.apache.kafka.streams.kstream.Consumed;
import org.apache.kafka.streams.kstream.Materialized;
import org.apache.kafka.streams.processor.AbstractProcessor;
import org.apache.kafka.streams.processor.Processor;
import org.apache.kafka.streams.processor.ProcessorSupplier;
import org.apache.kafka.streams.state.KeyValueStore;
import org.apache.kafka.streams.state.QueryableStoreTypes;
import org.apache.kafka.streams.state.ReadOnlyKeyValueStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandStore {

  public static final String  DEFAULT_COMMAND_TOPIC = "_confluent-command";
  private static final Logger log = LoggerFactory.getLogger(CommandStore.class);
  private static final UberSerde<CommandKey> commandKeySerde = new ProtoSerde<>(
      CommandKey.getDefaultInstance());
  private static final UberSerde<CommandMessage> commandMessageSerde = new ProtoSerde<>
      (CommandMessage.getDefaultInstance());
  /**
   * Default allowances in milliseconds for starting, for each close step, and for awaiting a
   * command.
   */
  private static final long DEFAULT_START_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
  private static final long DEFAULT_STOP_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
  private static final long DEFAULT_AWAIT_TIMEOUT = TimeUnit.SECONDS.toMillis(15);
  public static final String COMMANDER = "commander";

  private final String commandTopic;
  private final KafkaStreams streamsJob;
  private final KafkaProducer<CommandKey, CommandMessage> producer;
  /**
   * Shared with the table processor and also used as the monitor for wait and notify; it starts at
   * -1, which means nothing has been processed yet.
   */
  private final AtomicLong highOffset;

  protected CommandStore(String commandTopic,
      KafkaStreams streamsJob,
      KafkaProducer<CommandKey, CommandMessage> producer,
      AtomicLong highOffset) {
    this.commandTopic = commandTopic;
    this.streamsJob = streamsJob;
    this.producer = producer;
    this.highOffset = highOffset;
  }

  public String getCommandTopic() {
    return commandTopic;
  }

  public static UberSerde<CommandKey> getCommandKeySerde() {
    return commandKeySerde;
  }

  public static UberSerde<CommandMessage> getCommandMessageSerde() {
    return commandMessageSerde;
  }

  public void start() throws TimeoutException, InterruptedException {
    start(DEFAULT_START_TIMEOUT);
  }

  /**
   * One deadline covers two phases, each polled once a second: reaching RUNNING, and then the
   * store becoming queryable. A TimeoutException is thrown if either phase runs past the deadline.
   */
  public void start(long allowance) throws TimeoutException, InterruptedException {
    long timeout = System.currentTimeMillis() + allowance;
    streamsJob.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        log.error("streams uncaught exception thread={}", t, e);
      }
    });
    streamsJob.start();
    while (streamsJob.state() != KafkaStreams.State.RUNNING) {
      log.info("waiting for streams to be in running state {}", streamsJob.state());
      if (timeout < System.currentTimeMillis()) {
        log.warn("unable to start with allowance={}", allowance);
        throw new TimeoutException();
      }
      Thread.sleep(TimeUnit.SECONDS.toMillis(1));
    }
    log.info("Streams state {}", streamsJob.state());


    ReadOnlyKeyValueStore<CommandKey, CommandMessage> store = null;
    while (store == null) {
      try {
        store = getStore();
      } catch (Exception e) {
        // Querying the store fails until it has materialized, so the exception is logged and the
        // poll is retried.
        log.info("waiting for command store to materialize {}", log.isDebugEnabled() ? e : "");
      }
      if (timeout < System.currentTimeMillis()) {
        log.warn("unable to start with allowance={}", allowance);
        throw new TimeoutException();
      }
      Thread.sleep(TimeUnit.SECONDS.toMillis(1));
    }
  }

  public void close() {
    close(false);
  }

  /**
   * With `clean` set, the streams job's local state is removed after it closes.
   */
  public void close(boolean clean) {
    try {
      streamsJob.close(Duration.ofMillis(DEFAULT_STOP_TIMEOUT));
      if (clean) {
        streamsJob.cleanUp();
      }
    } catch (Exception e) {
      log.error("closing streams job", e);
    }
    // Errors from closing the streams job are only logged, so the producer is still closed
    // afterwards.
    try {
      producer.close(Duration.ofMillis(DEFAULT_STOP_TIMEOUT));
    } catch (Exception e) {
      log.error("closing producer", e);
    }
  }

  public Future<RecordMetadata> sendCommand(CommandKey key, CommandMessage command) {
    // Every command goes to partition 0, which is what lets a send's offset be compared with the
    // single `highOffset` the processor tracks.
    return producer.send(new ProducerRecord<>(commandTopic, 0, key, command));
  }

  public RecordMetadata awaitCommand(CommandKey key, CommandMessage command) throws
      InterruptedException, TimeoutException,
      ExecutionException {
    return awaitCommand(key, command, DEFAULT_AWAIT_TIMEOUT);
  }

  public RecordMetadata awaitCommand(CommandKey key, CommandMessage command, long timeoutMs)
      throws
      InterruptedException,
      TimeoutException, ExecutionException {
    // A null command means deletion: a null value is sent for the key.
    if (command != null) {
      // Tag the command with a random UUID in an unknown field so every update is distinct
      UUID uuid = UUID.randomUUID();
      // `setUnknownFields` replaces any unknown fields the caller's message already carried.
      CommandMessage mangledCommand = command.toBuilder()
          .setUnknownFields(UnknownFieldSet.newBuilder()
              .addField(999557, UnknownFieldSet.Field.newBuilder()
                  .addFixed64(uuid.getLeastSignificantBits())
                  .addFixed64(uuid.getMostSignificantBits())
                  .build())
              .build())
          .build();
      return awaitUpdate(key, mangledCommand, timeoutMs);
    } else {
      return awaitDelete(key, timeoutMs);
    }
  }

  private RecordMetadata awaitUpdate(CommandKey key, CommandMessage command,
      long timeoutMs) throws InterruptedException, ExecutionException,
      TimeoutException {
    Preconditions.checkNotNull(command, "command must not be null");
    // The deadline is taken before sending, so the send wait counts against the same `timeoutMs`.
    // In `awaitDelete` the deadline is taken after sending, so the send wait comes on top of it.
    long endTime = System.currentTimeMillis() + timeoutMs;
    RecordMetadata recordMetadata = sendCommand(key, command).get(timeoutMs, TimeUnit.MILLISECONDS);
    synchronized (highOffset) {
      // The condition is rechecked after every wakeup. `Math.max(..., 1)` keeps the wait above
      // zero, since `wait(0)` would block with no limit: if 0 ms remain, the thread waits 1 ms,
      // then the loop exits on the time check.
      while (highOffset.get() < recordMetadata.offset()
          && endTime > System.currentTimeMillis()) {
        highOffset.wait(Math.max(endTime - System.currentTimeMillis(), 1));
      }
    }
    if (highOffset.get() < recordMetadata.offset()) {
      throw new TimeoutException(
          "Timed-out waiting to see " + key + " update at offset " + recordMetadata.offset());
    }
    return recordMetadata;
  }

  private RecordMetadata awaitDelete(CommandKey key, long timeoutMs) throws
      InterruptedException, ExecutionException, TimeoutException {
    RecordMetadata recordMetadata = sendCommand(key, null).get(timeoutMs, TimeUnit.MILLISECONDS);
    long endTime = System.currentTimeMillis() + timeoutMs;
    synchronized (highOffset) {
      // A delete is confirmed by polling the store for the key's absence. The thread wakes on each
      // processed record, or every 100 ms if no record arrives.
      while (get(key) != null && endTime > System.currentTimeMillis()) {
        highOffset.wait(100);
      }
    }
    if (get(key) != null) {
      throw new TimeoutException("Timed-out waiting to delete " + key);
    }
    return recordMetadata;
  }

  public CommandMessage get(CommandKey key) {
    // This throws while the store is not yet queryable, which is the condition `start` waits out.
    return getStore().get(key);
  }

  public ReadOnlyKeyValueStore<CommandKey, CommandMessage> getStore() {
    return streamsJob.store(COMMANDER, QueryableStoreTypes.keyValueStore());
  }

  public static class Builder {

    /**
     * Used as the streams config when none is set, and as the producer config unless
     * `producerConfig` replaces it.
     */
    private static final Map<String, Object> DEFAULT_PROPERTIES =
        ImmutableMap.of(
            StreamsConfig.APPLICATION_ID_CONFIG, "test-commander",
            StreamsConfig.BOOTSTRAP_SERVERS_CONFIG, "localhost:9092",
            StreamsConfig.TOPOLOGY_OPTIMIZATION, "all");
    private String commandTopic = DEFAULT_COMMAND_TOPIC;
    private StreamsConfig streamsConfig = null;
    private Map<String, Object> producerConfig = DEFAULT_PROPERTIES;

    public Builder topic(String topic) {
      this.commandTopic = topic;
      return this;
    }

    public Builder streamsConfig(StreamsConfig streamsConfigs) {
      this.streamsConfig = streamsConfigs;
      return this;
    }

    public Builder producerConfig(Map<String, Object> producerConfig) {
      this.producerConfig = producerConfig;
      return this;
    }

    public CommandStore build() {
      AtomicLong highOffset = new AtomicLong(-1);
      StreamsBuilder builder = new StreamsBuilder();
      // The table reads the topic from its earliest offset. Caching is disabled so that each
      // update is passed on to the processor at once rather than being buffered.
      builder
          .table(commandTopic,
              Consumed
                  .with(Topology.AutoOffsetReset.EARLIEST)
                  .withKeySerde(commandKeySerde)
                  .withValueSerde(commandMessageSerde),
              Materialized.<CommandKey, CommandMessage, KeyValueStore<Bytes, byte[]>>as(COMMANDER)
                  .withCachingDisabled())
          .toStream()
          .process(new ProcessorSupplier<CommandKey, CommandMessage>() {
            @Override
            public Processor<CommandKey, CommandMessage> get() {
              return new AbstractProcessor<CommandKey, CommandMessage>() {
                @Override
                public void process(CommandKey commandKey, CommandMessage commandMessage) {
                  // The offset is set before `notifyAll`, so a woken waiter rechecking
                  // `highOffset` under the lock sees the new value.
                  highOffset.set(context().offset());
                  synchronized (highOffset) {
                    highOffset.notifyAll();
                  }
                }
              };
            }
          });
      Properties props = new Properties();
      // These properties are passed to `builder.build` so the topology is built with the same
      // settings the streams job runs with, including the optimization flag.
      if (streamsConfig == null) {
        props.putAll(DEFAULT_PROPERTIES);
      } else {
        props.putAll(streamsConfig.originals());
      }
      return new CommandStore(commandTopic,
          new KafkaStreams(builder.build(props),
              streamsConfig == null ? new StreamsConfig(DEFAULT_PROPERTIES) : streamsConfig),
          new KafkaProducer<>(producerConfig, commandKeySerde, commandMessageSerde),
          highOffset);
    }
  }

  /**
   * Runs a demonstration with default settings: it starts the store, writes a license-info command
   * and waits for it to apply, logs what the store returns for the key, then closes.
   */
  public static void main(String[] args) throws Throwable {
    CommandStore commander = new Builder().build();
    try {
      commander.start();
      CommandKey key = CommandKey.newBuilder().setConfigType(CommandConfigType.LICENSE_INFO)
          .setGuid("guid").build();
      commander.awaitCommand(key,
          CommandMessage.newBuilder()
              .setLicenseInfo(LicenseInfo.newBuilder().setJwt("jwt 9").build())
              .build());
      log.info("{}", commander.get(key));
    } finally {
      commander.close();
    }
  }
}
