/*
 * Stand-in for the broker's kafka.utils.CommandLineUtils: the usage helpers of jopt-simple based
 * command line tools (the schema registry ACL tool calls them).
 */
package kafka.utils;

import java.io.IOException;
import java.io.UncheckedIOException;

import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

import org.apache.kafka.common.utils.Exit;

import scala.collection.Seq;
import scala.jdk.javaapi.CollectionConverters;

public final class CommandLineUtils {

  private CommandLineUtils() {
  }

  /**
   * Prints the usage and exits if any of the required options is not given.
   */
  public static void checkRequiredArgs(OptionParser parser, OptionSet options,
                                       Seq<OptionSpec<?>> required) {
    for (OptionSpec<?> spec : CollectionConverters.asJava(required)) {
      if (!options.has(spec)) {
        printUsageAndDie(parser, "Missing required argument \"" + spec + "\"");
      }
    }
  }

  /**
   * Prints the message and the usage to standard error and exits with status 1.
   */
  public static void printUsageAndDie(OptionParser parser, String message) {
    System.err.println(message);
    try {
      parser.printHelpOn(System.err);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    Exit.exit(1, message);
  }
}
