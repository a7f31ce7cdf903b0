/*
 * Runs SchemaRegistryAclCommand against a fresh ACL topic and checks add, list and remove, a write
 * that fails, and argument validation. Before each test Exit is redirected, so that where the tool
 * would end the process it throws ExitCalled with the status and message instead. The redirect is
 * reset after each test. list captures standard output while the tool prints its listing.
 */
package io.confluent.kafka.schemaregistry.security.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.confluent.kafka.schemaregistry.security.SecurityTestConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.kafka.common.utils.Exit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SchemaRegistryAclCommandTest {

  /**
   * Thrown in place of exiting; assertUsage checks the status it carries.
   */
  private static class ExitCalled extends RuntimeException {
    final int status;

    ExitCalled(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  @Before
  public void catchExit() {
    // Code that calls Exit.exit now throws instead, so the test JVM keeps running and the test can
    // inspect the status and message.
    Exit.setExitProcedure((status, message) -> {
      throw new ExitCalled(status, message);
    });
  }

  @After
  public void resetExit() {
    // Restores the default procedure so later tests in the same JVM are not affected.
    Exit.resetExitProcedure();
  }

  @Test
  public void addListRemoveThroughTheAclTopic() throws Exception {
    File config = SecurityTestConfig.write(SecurityTestConfig.properties());
    // A grant on topic orders lists under both orders-value and orders-key.
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
        "SUBJECT_READ", "--topic", "orders");
    String listed = list(config);
    assertTrue(listed, listed.contains("alice={") && listed.contains("orders-value=[SUBJECT_READ]")
        && listed.contains("orders-key=[SUBJECT_READ]"));

    // A global operation is added with no subject or topic, and the listing shows it as
    // GLOBAL_READ.
    SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
        "GLOBAL_SUBJECTS_READ");
    // Removing from one subject leaves that subject's entry with an empty list and does not touch
    // orders-key.
    SecurityTestConfig.aclCommand(config, "--remove", "--principal", "alice", "--operation",
        "SUBJECT_READ", "--subject", "orders-value");
    listed = list(config);
    assertTrue(listed, listed.contains("orders-value=[]")
        && listed.contains("orders-key=[SUBJECT_READ]") && listed.contains("alice=[GLOBAL_READ]"));
  }

  @Test
  public void aWriteThatFailsAmongOthersFailsTheCommand() throws Exception {
    Properties props = SecurityTestConfig.properties();
    // With a 400-byte request limit, a subject of more than 500 characters cannot be written, and
    // the tool must exit with RecordTooLargeException in its message instead of succeeding.
    props.put("kafkastore.max.request.size", "400");
    File config = SecurityTestConfig.write(props);
    try {
      SecurityTestConfig.aclCommand(config, "--add", "--principal", "alice", "--operation",
          "SUBJECT_READ", "--subject", "a:b:" + "x".repeat(500) + ":c:d");
      fail("a record over max.request.size was written");
    } catch (ExitCalled e) {
      assertTrue(e.getMessage(), e.getMessage().contains("RecordTooLargeException"));
    }
  }

  private static String list(File config) throws Exception {
    // System.out is restored in finally so that a failing command does not leave output captured;
    // autoflush makes each print reach the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true, "UTF-8"));
    try {
      SecurityTestConfig.aclCommand(config, "--list");
    } finally {
      System.setOut(out);
    }
    return new String(captured.toByteArray(), StandardCharsets.UTF_8);
  }

  @Test
  public void argumentsAreCheckedBeforeAnythingIsRead() {
    // Only parseAndValidateArgs runs here, so each case is rejected by argument checks alone, with
    // no config file read.
    assertUsage("exactly one action", "--config", "none.properties", "--add", "--list");
    assertUsage("with --list", "--config", "none.properties", "--list", "--principal", "alice");
    // A subject given with a non-global operation is refused, since global operations are the only
    // ones that may appear there.
    assertUsage("only Global operations", "--config", "none.properties", "--add",
        "--principal", "alice", "--operation", "GLOBAL_COMPATIBILITY_WRITE", "--subject", "s");
    // One unknown name in a colon-separated list rejects the whole option, and the message names
    // it.
    assertUsage("Invalid operation specified : SUBJECT_FLY", "--config", "none.properties",
        "--add", "--principal", "alice", "--operation", "SUBJECT_READ:SUBJECT_FLY", "--topic", "t");
    // --remove without --principal, and --list without --config, both report a missing required
    // argument.
    assertUsage("Missing required argument", "--config", "none.properties", "--remove",
        "--operation", "SUBJECT_READ", "--topic", "t");
    assertUsage("Missing required argument", "--list");
  }

  /**
   * Passes only if validation exits with status 1 and a message containing the expected text; a
   * clean return or any other exception fails the test.
   */
  private static void assertUsage(String message, String... args) {
    try {
      new SchemaRegistryAclCommandOptions(args).parseAndValidateArgs();
      fail("Accepted " + String.join(" ", args));
    } catch (ExitCalled e) {
      assertEquals(1, e.status);
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
