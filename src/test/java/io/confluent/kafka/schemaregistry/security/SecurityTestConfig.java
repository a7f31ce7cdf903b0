package io.confluent.kafka.schemaregistry.security;

import io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl.SchemaRegistryAclAuthorizer;
import io.confluent.kafka.schemaregistry.security.tools.SchemaRegistryAclCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * Schema registry settings for tests against the local broker, each with its own store and ACL
 * topic, and the ACL tool run on them.
 */
public final class SecurityTestConfig {

  private SecurityTestConfig() {
  }

  /** A fresh store topic (and ACL topic), the ACL authorizer, super user admin. */
  public static Properties properties() {
    Properties props = new Properties();
    // Port 0 lets the OS pick a port, so callers read the bound port from the server's connector.
    props.put("listeners", "http://127.0.0.1:0");
    props.put("kafkastore.bootstrap.servers", "PLAINTEXT://127.0.0.1:9092");
    // The random UUID suffix gives each call its own topic, so tests never see schemas registered
    // by another test.
    props.put("kafkastore.topic", "_schemas-" + UUID.randomUUID());
    props.put("kafkastore.topic.replication.factor", "1");
    props.put("kafkastore.init.timeout.ms", "20000");
    props.put("confluent.schema.registry.authorizer.class",
        SchemaRegistryAclAuthorizer.class.getName());
    props.put("confluent.topic.acl.super.users", "admin");
    return props;
  }

  public static File write(Properties props) throws IOException {
    // The file is removed when the JVM exits; Properties.store writes the same keys the tool later
    // reads back through --config.
    File file = File.createTempFile("schema-registry", ".properties");
    file.deleteOnExit();
    try (OutputStream out = new FileOutputStream(file)) {
      props.store(out, null);
    }
    return file;
  }

  /** Runs the ACL tool with --config file and the arguments. */
  public static void aclCommand(File config, String... args) throws Exception {
    // Puts the config option first: for args ("--list") and file f.properties, the tool receives
    // ["--config", "f.properties", "--list"].
    String[] all = new String[args.length + 2];
    all[0] = "--config";
    all[1] = config.getPath();
    System.arraycopy(args, 0, all, 2, args.length);
    SchemaRegistryAclCommand.main(all);
  }
}
