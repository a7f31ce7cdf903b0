/*
 * Integration test of CommandStore against a running broker at BOOTSTRAP. It creates a uniquely
 * named topic with one partition and starts a store backed by Kafka Streams on it. It then checks
 * that awaited commands become visible through get and that a null message removes the key. The
 * store is closed in finally, so its Streams threads stop even when an assertion fails.
 */
package io.confluent.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.confluent.shaded.io.confluent.command.record.Command.CommandConfigType;
import io.confluent.shaded.io.confluent.command.record.Command.CommandKey;
import io.confluent.shaded.io.confluent.command.record.Command.CommandMessage;
import io.confluent.shaded.io.confluent.command.record.Command.LicenseInfo;

import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.streams.StreamsConfig;
import org.junit.Test;

/** Runs against the local broker on 127.0.0.1:9092 (kafka-local/kafka.sh). */
public class CommandStoreTest {

  /**
   * Must point at a reachable broker, because the test does not start one.
   */
  private static final String BOOTSTRAP = "127.0.0.1:9092";

  @Test
  public void updatesAreReadBackAndTombstonesDelete() throws Exception {
    // The random suffix keeps reruns from seeing earlier runs' commands. The same name also serves
    // as the Streams application id, so no state is shared between runs.
    String topic = "command-test-" + UUID.randomUUID();
    try (Admin admin = Admin.create(
        Collections.singletonMap(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP))) {
      // One partition with replication 1, so a single broker suffices; get() waits until the topic
      // exists.
      admin.createTopics(Collections.singleton(new NewTopic(topic, 1, (short) 1))).all().get();
    }
    Map<String, Object> config = new HashMap<>();
    config.put(StreamsConfig.APPLICATION_ID_CONFIG, topic);
    config.put(StreamsConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP);
    // A fresh temporary directory, so no local state from another run is restored.
    config.put(StreamsConfig.STATE_DIR_CONFIG,
        Files.createTempDirectory("command-store").toString());
    CommandStore store = new CommandStore.Builder().topic(topic)
        .streamsConfig(new StreamsConfig(config))
        .producerConfig(Collections.singletonMap(StreamsConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP))
        .build();
    try {
      store.start();
      CommandKey first = key("first");
      CommandKey second = key("second");
      // The first command of the topic is at offset 0: awaiting it still waits for the table.
      store.awaitCommand(first, license("jwt 1"));
      assertEquals("jwt 1", store.get(first).getLicenseInfo().getJwt());
      store.awaitCommand(second, license("jwt 2"));

      // A null message acts as a tombstone, and awaiting it removes first from the table.
      store.awaitCommand(first, null);
      assertNull(store.get(first));
      assertEquals("jwt 2", store.get(second).getLicenseInfo().getJwt());
      // After the tombstone only second remains in the local store.
      assertEquals(1, store.getStore().approximateNumEntries());
    } finally {
      store.close(true);
    }
  }

  private static CommandKey key(String guid) {
    // Both keys share the LICENSE_INFO type and differ only by guid.
    return CommandKey.newBuilder().setConfigType(CommandConfigType.LICENSE_INFO).setGuid(guid)
        .build();
  }

  private static CommandMessage license(String jwt) {
    // The LicenseInfo builder is passed directly, and the generated setter builds it.
    return CommandMessage.newBuilder().setLicenseInfo(LicenseInfo.newBuilder().setJwt(jwt))
        .build();
  }
}
