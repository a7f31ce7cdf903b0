/*
 * Stand-in for the schema registry's store of schemas (the schema registry is a host program that
 * is not to be had): keeps Avro schemas in memory, by subject and version, each distinct schema
 * under one global id. Registering parses the schema with Avro and, unless the compatibility
 * level is NONE, checks it against the subject's latest version (or all versions for the
 * *_TRANSITIVE levels) with Avro's schema validators; a subject or the registry in READONLY mode
 * refuses registrations. Errors are RestSchemaRegistryExceptions with the registry's codes.
 */
package io.confluent.kafka.schemaregistry.storage;

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.rest.exceptions.RestSchemaRegistryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.avro.SchemaParseException;
import org.apache.avro.SchemaValidationException;
import org.apache.avro.SchemaValidator;
import org.apache.avro.SchemaValidatorBuilder;

public class SchemaRegistry {

  public static final List<String> COMPATIBILITY_LEVELS = Arrays.asList("NONE", "BACKWARD",
      "BACKWARD_TRANSITIVE", "FORWARD", "FORWARD_TRANSITIVE", "FULL", "FULL_TRANSITIVE");
  public static final List<String> MODES = Arrays.asList("READWRITE", "READONLY", "IMPORT");

  private final Map<String, TreeMap<Integer, Schema>> subjects = new TreeMap<>();
  private final Map<String, Integer> idsBySchema = new HashMap<>();
  private final Map<Integer, String> schemasById = new HashMap<>();
  private final Map<String, String> compatibility = new HashMap<>();
  private final Map<String, String> modes = new HashMap<>();

  public SchemaRegistry() {
    compatibility.put(null, "BACKWARD");
    modes.put(null, "READWRITE");
  }

  /** Registers the schema under the subject, unless it is there already; returns its id. */
  public synchronized int register(String subject, String schemaString) {
    if ("READONLY".equals(mode(subject))) {
      throw new RestSchemaRegistryException("Subject " + subject + " is in read-only mode", 422,
          42205);
    }
    org.apache.avro.Schema parsed = parse(schemaString);
    Schema existing = find(subject, parsed.toString());
    if (existing != null) {
      return existing.getId();
    }
    TreeMap<Integer, Schema> versions = subjects.computeIfAbsent(subject, s -> new TreeMap<>());
    if (!check(subject, parsed, versions.values())) {
      throw new RestSchemaRegistryException("Schema being registered is incompatible with an "
          + "earlier schema for subject \"" + subject + "\"", 409, 409);
    }
    int id = idsBySchema.computeIfAbsent(parsed.toString(), s -> idsBySchema.size() + 1);
    schemasById.put(id, parsed.toString());
    int version = versions.isEmpty() ? 1 : versions.lastKey() + 1;
    versions.put(version, new Schema(subject, version, id, parsed.toString()));
    return id;
  }

  public synchronized Set<String> subjects() {
    return new TreeSet<>(subjects.keySet());
  }

  public synchronized List<Integer> versions(String subject) {
    return new ArrayList<>(versionsOf(subject).keySet());
  }

  /** The version, a number or "latest", of the subject. */
  public synchronized Schema get(String subject, String version) {
    TreeMap<Integer, Schema> versions = versionsOf(subject);
    Schema schema = "latest".equals(version) ? versions.lastEntry().getValue()
        : versions.get(versionNumber(version));
    if (schema == null) {
      throw new RestSchemaRegistryException("Version " + version + " not found.", 404, 40402);
    }
    return schema;
  }

  /** The subject's version that holds this schema. */
  public synchronized Schema lookUp(String subject, String schemaString) {
    versionsOf(subject);
    Schema schema = find(subject, parse(schemaString).toString());
    if (schema == null) {
      throw new RestSchemaRegistryException("Schema not found", 404, 40403);
    }
    return schema;
  }

  /** Every version of every subject. */
  public synchronized List<Schema> allSchemas() {
    List<Schema> all = new ArrayList<>();
    subjects.values().forEach(versions -> all.addAll(versions.values()));
    return all;
  }

  public synchronized String schemaById(int id) {
    String schema = schemasById.get(id);
    if (schema == null) {
      throw new RestSchemaRegistryException("Schema " + id + " not found", 404, 40403);
    }
    return schema;
  }

  /** The subjects that hold the schema of this id. */
  public synchronized Set<String> subjectsOf(int id) {
    Set<String> holders = new TreeSet<>();
    subjects.forEach((subject, versions) -> versions.values().stream()
        .filter(schema -> schema.getId() == id).findAny().ifPresent(s -> holders.add(subject)));
    return holders;
  }

  /** Deletes the subject; returns the versions it had. */
  public synchronized List<Integer> deleteSubject(String subject) {
    List<Integer> versions = versions(subject);
    subjects.remove(subject);
    return versions;
  }

  public synchronized int deleteVersion(String subject, String version) {
    int number = get(subject, version).getVersion();
    TreeMap<Integer, Schema> versions = subjects.get(subject);
    versions.remove(number);
    if (versions.isEmpty()) {
      subjects.remove(subject);
    }
    return number;
  }

  /** Whether the schema could be registered next to the version ("latest", a number). */
  public synchronized boolean isCompatible(String subject, String version, String schemaString) {
    return check(subject, parse(schemaString), versionsOf(subject).headMap(
        get(subject, version).getVersion(), true).values());
  }

  /** The subject's level, or the registry's (a null subject) when the subject has none. */
  public synchronized String compatibility(String subject) {
    return compatibility.getOrDefault(subject, compatibility.get(null));
  }

  public synchronized void setCompatibility(String subject, String level) {
    if (!COMPATIBILITY_LEVELS.contains(level)) {
      throw new RestSchemaRegistryException("Invalid compatibility level " + level, 422, 42203);
    }
    compatibility.put(subject, level);
  }

  /** The subject's mode, or the registry's (a null subject) when the subject has none. */
  public synchronized String mode(String subject) {
    return modes.getOrDefault(subject, modes.get(null));
  }

  public synchronized void setMode(String subject, String mode) {
    if (!MODES.contains(mode)) {
      throw new RestSchemaRegistryException("Invalid mode " + mode, 422, 42204);
    }
    modes.put(subject, mode);
  }

  private TreeMap<Integer, Schema> versionsOf(String subject) {
    TreeMap<Integer, Schema> versions = subjects.get(subject);
    if (versions == null || versions.isEmpty()) {
      throw new RestSchemaRegistryException("Subject '" + subject + "' not found.", 404, 40401);
    }
    return versions;
  }

  private Schema find(String subject, String canonical) {
    return subjects.getOrDefault(subject, new TreeMap<>()).values().stream()
        .filter(schema -> schema.getSchema().equals(canonical)).findFirst().orElse(null);
  }

  private static int versionNumber(String version) {
    try {
      int number = Integer.parseInt(version);
      // Every number below 1, -1 included, is refused here, where the registry takes -1 as the
      // latest version.
      if (number > 0) {
        return number;
      }
    } catch (NumberFormatException e) {
      // refused below
    }
    throw new RestSchemaRegistryException("The specified version '" + version + "' is not a "
        + "valid version id. Allowed values are between [1, 2^31-1] and the string \"latest\"",
        422, 42202);
  }

  private static org.apache.avro.Schema parse(String schemaString) {
    try {
      return new org.apache.avro.Schema.Parser().parse(String.valueOf(schemaString));
    } catch (SchemaParseException e) {
      throw new RestSchemaRegistryException("Invalid schema " + schemaString, 422, 42201);
    }
  }

  /** Avro's check of the schema against the earlier ones, by the subject's level. */
  private boolean check(String subject, org.apache.avro.Schema schema,
                        Iterable<Schema> earlier) {
    String level = compatibility(subject);
    if ("NONE".equals(level)) {
      return true;
    }
    SchemaValidatorBuilder builder = new SchemaValidatorBuilder();
    builder = level.startsWith("BACKWARD") ? builder.canReadStrategy()
        : level.startsWith("FORWARD") ? builder.canBeReadStrategy() : builder.mutualReadStrategy();
    SchemaValidator validator = level.endsWith("_TRANSITIVE") ? builder.validateAll()
        : builder.validateLatest();
    List<org.apache.avro.Schema> previous = new ArrayList<>();
    earlier.forEach(s -> previous.add(0, new org.apache.avro.Schema.Parser().parse(s.getSchema())));
    try {
      validator.validate(schema, previous);
      return true;
    } catch (SchemaValidationException e) {
      return false;
    }
  }
}
