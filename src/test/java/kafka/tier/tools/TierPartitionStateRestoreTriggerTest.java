/*
 * Runs TierPartitionStateRestoreTrigger's main end to end against a live Kafka broker at BOOTSTRAP
 * and checks its three outputs: the output JSON, the files stored under the configured bucket
 * path, and the records on the tier topic. Each test gets a fresh temp directory for inputs,
 * bucket and output, plus a random namespace. The tier topic is named from that namespace, so it
 * holds only that test's records, and tearDown deletes both the directory and the topic. State
 * files are a fixed 45-byte header followed by filler bytes, and inputs are JSON lists that name
 * them.
 */
package kafka.tier.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sourceforge.argparse4j.inf.ArgumentParserException;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.utils.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs against the local broker on 127.0.0.1:9092 (kafka-local/kafka.sh). */
public class TierPartitionStateRestoreTriggerTest {
  private static final String BOOTSTRAP = "127.0.0.1:9092";
  /**
   * These are status byte values written into state headers. The tool must restore ERROR and
   * refuse ONLINE.
   */
  private static final byte ONLINE = 2;
  private static final byte ERROR = 3;
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /**
   * All the per-test paths lie under dir, so one recursive delete in tearDown removes them.
   */
  private Path dir;
  private Path bucket;
  private Path output;
  private String namespace;

  @Before
  public void setUp() throws Exception {
    dir = Files.createTempDirectory("tier-restore");
    bucket = dir.resolve("bucket");
    output = dir.resolve("output.json");
    namespace = UUID.randomUUID().toString();
  }

  @After
  public void tearDown() throws Exception {
    Utils.delete(dir.toFile());
    try (Admin admin = Admin.create(
        Collections.singletonMap(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP))) {
      // the tier topic of this test's namespace, if the run created it (close waits for the call)
      admin.deleteTopics(Collections.singleton("_confluent-tier-state-" + namespace));
    }
  }

  @Test
  public void stateInErrorIsStoredAndAnnouncedOnTheTierTopic() throws Exception {
    UUID topicId = UUID.randomUUID();
    // 64 filler bytes follow the 45-byte header, so both the copied object and the hash cover 109
    // bytes.
    Path state = writeState("orders-0", topicId, ERROR, 64);
    run("--raw.json", json("[{\"path\": \"" + state + "\"}]"), config(true));

    JsonNode entries = MAPPER.readTree(output.toFile());
    assertEquals(1, entries.size());
    assertEquals(state.toString(), entries.get(0).get("input").get("path").asText());
    String event = entries.get(0).get("restoreEvent").asText();
    assertTrue(event, event.contains(topicId + ":orders-0"));
    // The content hash must be the lowercase hex MD5 of the whole file, header included.
    assertTrue(event, event.contains("contentHash=" + md5(state)));

    List<Path> objects = objects();
    assertEquals(1, objects.size());
    // The stored object's path is expected to hold the topic id and the partition 0 as directory
    // levels.
    assertTrue(objects.get(0).toString().contains(topicId + File.separator + "0"));
    assertArrayEquals(Files.readAllBytes(state), Files.readAllBytes(objects.get(0)));

    List<ConsumerRecord<byte[], byte[]>> records = tierTopicRecords();
    assertEquals(1, records.size());
    // The key is 20 bytes: the topic id's most and least significant halves (8 bytes each), then
    // the int partition 0.
    assertArrayEquals(ByteBuffer.allocate(20).putLong(topicId.getMostSignificantBits())
        .putLong(topicId.getLeastSignificantBits()).putInt(0).array(), records.get(0).key());
  }

  @Test
  public void comparatorEntriesThatFailedValidationAreSkipped() throws Exception {
    Path valid = writeState("orders-0", UUID.randomUUID(), ERROR, 8);
    Path invalid = writeState("orders-1", UUID.randomUUID(), ONLINE, 8);
    // Of two comparator entries, only the one with validationSuccess true should be restored, so
    // the output and the bucket each hold a single item.
    run("--comparator.json", json("[{\"choice\": {\"path\": \"" + valid
        + "\", \"validationSuccess\": true}}, {\"choice\": {\"path\": \"" + invalid
        + "\", \"validationSuccess\": false}}]"), config(true));

    JsonNode entries = MAPPER.readTree(output.toFile());
    assertEquals(1, entries.size());
    assertEquals(valid.toString(), entries.get(0).get("input").get("choice").get("path").asText());
    assertEquals(1, objects().size());
  }

  @Test
  public void statesThatCannotBeRestoredAreRefused() throws Exception {
    Path online = writeState("orders-0", UUID.randomUUID(), ONLINE, 8);
    Exception e = assertThrows(Exception.class,
        () -> run("--raw.json", json("[{\"path\": \"" + online + "\"}]"), config(true)));
    assertTrue(e.getMessage(), e.getMessage().startsWith("Header is not in error status"));

    // A zero-byte state file has no header at all and is refused with a message of its own.
    Path empty = Files.createFile(Files.createDirectories(dir.resolve("orders-1")).resolve("s"));
    e = assertThrows(Exception.class,
        () -> run("--raw.json", json("[{\"path\": \"" + empty + "\"}]"), config(true)));
    assertTrue(e.getMessage(), e.getMessage().startsWith("Header is not present"));
    // computeMd5 is private and static, so it is reached by reflection and invoked with a null
    // receiver. The IllegalArgumentException it throws on an empty channel arrives wrapped in
    // InvocationTargetException.
    Method computeMd5 = TierPartitionStateRestoreTrigger.class.getDeclaredMethod("computeMd5",
        FileChannel.class);
    computeMd5.setAccessible(true);
    try (FileChannel channel = FileChannel.open(empty)) {
      e = assertThrows(InvocationTargetException.class, () -> computeMd5.invoke(null, channel));
      assertTrue(e.getCause() instanceof IllegalArgumentException);
    }
    // Neither refused run created the bucket directory. objects() is not used here, because
    // walking a missing directory throws.
    assertFalse(Files.exists(bucket));
  }

  @Test
  public void missingInputsAreRefused() throws Exception {
    Path missing = dir.resolve("missing.json");
    Exception e = assertThrows(IllegalArgumentException.class,
        () -> run("--raw.json", missing, config(true)));
    assertTrue(e.getMessage(), e.getMessage().contains("does not exist"));

    Path raw = json("[]");
    // Without bootstrap.servers in the tier config the argument parser refuses, even for an empty
    // input list.
    e = assertThrows(ArgumentParserException.class, () -> run("--raw.json", raw, config(false)));
    assertTrue(e.getMessage(), e.getMessage().contains("bootstrap.servers"));
  }

  /**
   * Passes the tier config, the input under the given option (--raw.json or --comparator.json) and
   * the output path, which is shared by every run in a test.
   */
  private void run(String inputArg, Path input, Path config) throws Exception {
    TierPartitionStateRestoreTrigger.main(new String[] {"--tier.config", config.toString(),
        inputArg, input.toString(), "--output.json", output.toString()});
  }

  /** A state file in the stand-in's layout: a 45-byte header, then {@code extra} bytes. */
  private Path writeState(String partitionDir, UUID topicId, byte status, int extra)
      throws Exception {
    // The header takes 45 bytes: a 16-byte topic id, 1 status byte, three longs (24 bytes) and one
    // int (4 bytes). Each filler byte is its own index cast to byte.
    ByteBuffer buffer = ByteBuffer.allocate(45 + extra).putLong(topicId.getMostSignificantBits())
        .putLong(topicId.getLeastSignificantBits()).put(status).putLong(0).putLong(100)
        .putLong(100).putInt(3);
    for (int i = 0; i < extra; i++) {
      buffer.put((byte) i);
    }
    Path file = Files.createDirectories(dir.resolve(partitionDir)).resolve("state");
    // The buffer is exactly full, so its whole backing array becomes the file. The file is always
    // named "state" inside the given partition directory.
    return Files.write(file, buffer.array());
  }

  private Path json(String text) throws Exception {
    // The file is created inside dir, so tearDown removes it with the rest.
    return Files.writeString(Files.createTempFile(dir, "input", ".json"), text);
  }

  private Path config(boolean withBootstrap) throws Exception {
    // The bucket setting is a local path under dir, which the tests then walk as the bucket's
    // contents. Leaving out bootstrap.servers drives the refusal in missingInputsAreRefused.
    String props = "confluent.tier.metadata.namespace=" + namespace + "\n"
        + "confluent.tier.backend=S3\n"
        + "confluent.tier.s3.bucket=" + bucket + "\n"
        + "confluent.tier.s3.prefix=snapshots\n"
        + (withBootstrap ? "bootstrap.servers=" + BOOTSTRAP + "\n" : "");
    return Files.writeString(dir.resolve("tier.properties"), props);
  }

  private List<Path> objects() throws Exception {
    try (Stream<Path> files = Files.walk(bucket)) {
      // Only regular files are counted, so the directories that hold each object are left out.
      return files.filter(Files::isRegularFile).collect(Collectors.toList());
    }
  }

  private static String md5(Path file) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
    // Two lowercase hex digits per byte give 32 characters for the 16-byte digest.
    StringBuilder hex = new StringBuilder();
    for (byte b : digest) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  private List<ConsumerRecord<byte[], byte[]>> tierTopicRecords() {
    Map<String, Object> config = new HashMap<>();
    config.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP);
    List<ConsumerRecord<byte[], byte[]>> records = new ArrayList<>();
    try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(config,
        new ByteArrayDeserializer(), new ByteArrayDeserializer())) {
      String topic = "_confluent-tier-state-" + namespace;
      // Partitions are assigned directly rather than subscribed to, so no consumer group is
      // needed.
      List<TopicPartition> partitions = consumer.partitionsFor(topic).stream()
          .map(p -> new TopicPartition(topic, p.partition())).collect(Collectors.toList());
      consumer.assign(partitions);
      consumer.seekToBeginning(partitions);
      // The sum of end offsets over all partitions gives the number of records expected, since the
      // topic is new for this namespace.
      long end = consumer.endOffsets(partitions).values().stream().mapToLong(Long::longValue).sum();
      // Polls at most 50 times for 200 ms each, about 10 seconds in all, and stops once that count
      // is reached.
      for (int i = 0; i < 50 && records.size() < end; i++) {
        consumer.poll(Duration.ofMillis(200)).forEach(records::add);
      }
    }
    return records;
  }
}
