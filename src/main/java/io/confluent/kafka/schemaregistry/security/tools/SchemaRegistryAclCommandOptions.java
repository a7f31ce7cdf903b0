/*
 * Parses and validates the ACL command line with jopt-simple, then loads the registry properties
 * file and expands wildcards and topics into the lists the command uses. The constructor only
 * declares the options and parses the raw arguments. parseAndValidateArgs must run next, because
 * it fills the requested operations, the global and subject flags, the principals, the subjects
 * and the config that the getters return. Values of the list-type options are split on colons, so
 * '-p a:b' gives two principals.
 */
package io.confluent.kafka.schemaregistry.security.tools;

import com.google.common.collect.ImmutableList;

import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.rest.RestConfigException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.BuiltinHelpFormatter;
import joptsimple.OptionDescriptor;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;
import joptsimple.OptionSpecBuilder;

import kafka.utils.CommandLineUtils;

import org.eclipse.jetty.util.StringUtil;

import scala.collection.JavaConverters;

public class SchemaRegistryAclCommandOptions {

  private static final String NEW_LINE = System.lineSeparator();
  /**
   * The valid names come from printing the ACL_COMMAND_OPERATIONS set, so the help text follows
   * that set.
   */
  public static final String OPERATION_DESC = "Operation that is being authorized. Valid operation names are: "
                                              + NEW_LINE
                                              + SchemaRegistryResourceOperation.ACL_COMMAND_OPERATIONS
                                              + NEW_LINE;
  public static final String LIST_DESC = "List all the current ACLs";
  public static final String REMOVE_DESC = "Indicates you are trying to remove ACLs.";
  public static final String ADD_DESC = "Indicates you are trying to add ACLs.";
  public static final String PROP_DESC = "REQUIRED: Schema Registry properties file";
  public static final String TOPIC_DESC = "Topic to which the ACL is being applied to. The corresponding subjects would topic-key and topic-value." +
                                          "Only applicable for SUBJECT operations. Use * to apply to all subjects";
  public static final String SUBJECT_DESC = "Subject to which the ACL is being applied to. Only applicable for SUBJECT operations. Use * to apply to all subjects";
  public static final String PRINCIPAL_DESC = "Principal to which the ACL is being applied to. Use * to apply to all principals";
  /**
   * Extra operation name accepted on the command line and mapped to GLOBAL_READ by fromString.
   */
  public static final String GLOBAL_SUBJECTS_READ = "GLOBAL_SUBJECTS_READ";
  private final OptionSet options;
  private final OptionParser parser;
  private final ArgumentAcceptingOptionSpec<File> authorizerPropertiesOpt;
  private final OptionSpecBuilder addOpt;
  private final OptionSpecBuilder removeOpt;
  private final OptionSpecBuilder listOpt;
  private final OptionSpec<String> operationsOpt;
  private final OptionSpec<String> subjectOpt;
  private final OptionSpec<String> topicOpt;
  private final OptionSpec<String> principalOpt;
  private final OptionSpecBuilder helpOpt;
  /**
   * Filled by parseAndValidateArgs; as an EnumSet it holds each operation once, even when a name
   * is given twice.
   */
  private final Set<SchemaRegistryResourceOperation> requestedOperations;
  /**
   * principals, subjects and config stay null until parseAndValidateArgs runs.
   */
  private List<String> principals;
  private List<String> subjects;
  private SecureSchemaRegistryConfig config;
  /**
   * Each flag is set independently when any requested operation falls in the global or the subject
   * set; both stay false for --list.
   */
  private boolean hasGlobalOperations;
  private boolean hasSubjectOperations;
  /**
   * Wildcard used for operations, principals, subjects and topics.
   */
  private static String ANY = "*";
  private static List<String> ANY_LIST = ImmutableList.of(ANY);

  public SchemaRegistryAclCommandOptions(String[] args) {
    // false turns off abbreviated option names, so only the exact names and aliases below are
    // recognized.
    parser = new OptionParser(false);
    helpOpt = parser.acceptsAll(
        ImmutableList.of("h", "help"),
        "Print usage information.");
    addOpt = parser.accepts("add", ADD_DESC);
    removeOpt = parser.accepts("remove", REMOVE_DESC);
    listOpt = parser.accepts("list", LIST_DESC);
    authorizerPropertiesOpt = parser.acceptsAll(
        ImmutableList.of("config"),
        PROP_DESC).withRequiredArg().ofType(File.class);
    operationsOpt = parser.acceptsAll(
        ImmutableList.of("o", "operation"),
        OPERATION_DESC)
        .withRequiredArg()
        .ofType(String.class)
        .withValuesSeparatedBy(":");
    subjectOpt = parser.acceptsAll(
        ImmutableList.of("s", "subject"),
        SUBJECT_DESC)
        .withRequiredArg()
        .ofType(String.class)
        .withValuesSeparatedBy(":");
    topicOpt = parser.acceptsAll(
        ImmutableList.of("t", "topic"),
        TOPIC_DESC)
        .withRequiredArg()
        .ofType(String.class)
        .withValuesSeparatedBy(":");
    principalOpt = parser.acceptsAll(
        ImmutableList.of("p", "principal"),
        PRINCIPAL_DESC
    ).withRequiredArg()
        .ofType(String.class)
        .withValuesSeparatedBy(":");

    // Parsing happens here in the constructor, so an unknown option or a missing option argument
    // fails before any validation runs.
    options = parser.parse(args);

    // Help is built only from addRows over the option descriptors, in the map's iteration order
    // kept by the LinkedHashSet, at 80 columns with a 4-column separator.
    parser.formatHelpWith(new BuiltinHelpFormatter(80, 4) {
      @Override
      public String format(Map<String, ? extends OptionDescriptor> options) {
        addRows(new LinkedHashSet<OptionDescriptor>(options.values()));
        return formattedHelpOutput();
      }
    });

    requestedOperations = EnumSet.noneOf(SchemaRegistryResourceOperation.class);

  }

  public void parseAndValidateArgs() throws RestConfigException, IOException {
    // A bare invocation, or one with -h or --help, prints the usage text.
    if (options.has(helpOpt) || !options.hasOptions()) {
      printUsageAndDie("Usage:");
    }

    OptionSpec action = null;
    int actions = 0;
    // Counts how many of the three actions were given and remembers the last one found.
    for (OptionSpec optionSpec : ImmutableList.of(listOpt, addOpt, removeOpt)) {
      if (options.has(optionSpec)) {
        action = optionSpec;
        actions++;
      }
    }

    if (actions != 1) {
      printUsageAndDie("Command must include exactly one action: --list, --add, --remove. ");
    }

    // --list accepts only --config, which it needs. Any principal, subject or operation given with
    // it is rejected instead of ignored.
    if (listOpt.equals(action)) {
      List<OptionSpec<?>> invalidSpecs = new ArrayList<>(options.specs());
      invalidSpecs.remove(listOpt);
      invalidSpecs.remove(authorizerPropertiesOpt);
      if (invalidSpecs.size() != 0) {
        printUsageAndDie(String.format("Can't use %s with --list", invalidSpecs));
      }
      // Wrapped as a Scala Seq because CommandLineUtils takes Scala collections.
      List requiredArgs = ImmutableList.of(authorizerPropertiesOpt);
      CommandLineUtils.checkRequiredArgs(parser, options, JavaConverters.asScalaBuffer(requiredArgs).toSeq());
    } else {
      // add and remove need the config, at least one principal and at least one operation.
      List requiredArgs = ImmutableList.of(
          authorizerPropertiesOpt,
          principalOpt,
          operationsOpt);
      CommandLineUtils.checkRequiredArgs(parser, options, JavaConverters.asScalaBuffer(requiredArgs).toSeq());
    }
    // Copied so the wildcard expansion below can clear and refill it; for --list it is empty.
    List<String> operations = new ArrayList<>(options.valuesOf(operationsOpt));

    // A '*' anywhere, as in '-o X:*', replaces the whole list with every ACL command operation.
    if (operations.contains(ANY)) {
      operations.clear();
      for (SchemaRegistryResourceOperation operation : SchemaRegistryResourceOperation.ACL_COMMAND_OPERATIONS) {
        operations.add(operation.name());
      }
    }
    for (String operation : operations) {
      try {
        // Upper-casing makes names case-insensitive; an unknown name makes valueOf throw
        // IllegalArgumentException, which is reported as an invalid operation.
        SchemaRegistryResourceOperation registryResourceOperation =
            fromString(operation.toUpperCase());
        hasGlobalOperations |=
            SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS.contains(registryResourceOperation);
        hasSubjectOperations |=
            SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.contains(registryResourceOperation);
        requestedOperations.add(registryResourceOperation);
      } catch (IllegalArgumentException ex) {
        printUsageAndDie("Invalid operation specified : " + operation);
      }
    }
    // Subject operations require a subject or a topic, while a request with only global operations
    // refuses both. When the two kinds are mixed, subjects are accepted and apply only to the
    // subject operations.
    if (hasSubjectOperations) {
      if (!options.has(subjectOpt) && !options.has(topicOpt)) {
        printUsageAndDie("Subject/Topic needs to be specified when applying ACL's to subject operations"
                         + SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS);
      }
    } else if (hasGlobalOperations) {
      if (options.has(subjectOpt) || options.has(topicOpt)) {
        printUsageAndDie("Subject/Topic can't be specified when applying ACL's to only Global operations"
                         + SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS);
      }
    }

    Properties authorizerProps = new Properties();
    // Every action requires --config, which was checked above.
    try (FileInputStream in = new FileInputStream(options.valueOf(authorizerPropertiesOpt))) {
      authorizerProps.load(in);
    }

    this.config = new SecureSchemaRegistryConfig(authorizerProps);
    // The loaded properties must name the Kafka bootstrap brokers, and a blank value is refused.
    if (StringUtil.isBlank(config.bootstrapBrokers())) {
      printUsageAndDie("Kafka connection details is required");
    }

    // Explicit subjects come first, then two per topic: topic 'orders' adds 'orders-key' and
    // 'orders-value', while '*' adds '*' once.
    this.principals = options.valuesOf(principalOpt);
    this.subjects = new ArrayList<>();
    subjects.addAll(options.valuesOf(subjectOpt));

    for (String topic : options.valuesOf(topicOpt)) {
      if (ANY.equals(topic)) {
        subjects.add(ANY);
      } else {
        subjects.add(topic + "-key");
        subjects.add(topic + "-value");
      }
    }
  }

  /**
   * Expects a name that is already upper-cased, since the alias check is exact and case-sensitive.
   */
  public static SchemaRegistryResourceOperation fromString(String operation) {
    // GLOBAL_SUBJECTS_READ is accepted as an alias for GLOBAL_READ.
    if (GLOBAL_SUBJECTS_READ.equals(operation)) {
      operation = SchemaRegistryResourceOperation.GLOBAL_READ.name();
    }
    return SchemaRegistryResourceOperation.valueOf(operation);
  }

  public Set<SchemaRegistryResourceOperation> getRequestedOperations() {
    return requestedOperations;
  }

  public List<String> getPrincipals() {
    // Any '*' collapses the list to just '*', so '-p a:*' returns ['*'] and drops a.
    if (principals.contains(ANY)) {
      return ANY_LIST;
    }
    return principals;
  }

  public List<String> getSubjects() {
    // A '*' from --subject, or from --topic '*', likewise makes this return only '*'.
    if (subjects.contains(ANY)) {
      return ANY_LIST;
    }
    return subjects;
  }

  public SecureSchemaRegistryConfig getConfig() {
    return config;
  }

  /**
   * These read the parsed options directly, so they work even before parseAndValidateArgs.
   */
  public boolean isListCommand() {
    return options.has(listOpt);
  }

  public boolean isAddCommand() {
    return options.has(addOpt);
  }

  public boolean isRemoveCommand() {
    return options.has(removeOpt);
  }

  /**
   * Both stay false until parseAndValidateArgs has processed the operations.
   */
  public boolean hasGlobalOperations() {
    return hasGlobalOperations;
  }

  public boolean hasSubjectOperations() {
    return hasSubjectOperations;
  }

  /**
   * Prints the message together with the parser's usage text through Kafka's CommandLineUtils.
   */
  public void printUsageAndDie(String message) {
    CommandLineUtils.printUsageAndDie(parser, message);
  }

}
