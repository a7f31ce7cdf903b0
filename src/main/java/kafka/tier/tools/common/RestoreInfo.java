/*
 * Jackson-mapped records for the restore trigger. Lists of raw or comparator inputs are read from
 * a JSON file. For each input handled, an output pairing that input with the emitted restore event
 * is collected, and the outputs are written as one pretty-printed JSON array. All reads and writes
 * go through one shared ObjectMapper, and the nested classes are static so Jackson can build them
 * through their JsonCreator constructors.
 */
package kafka.tier.tools.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The JSON inputs and outputs of TierPartitionStateRestoreTrigger. Raw input:
 * {@code [{"path": "<log dir>/<topic>-<partition>/<state file>"}]}; comparator input:
 * {@code [{"choice": {"path": "...", "validationSuccess": true}}]}. Each output entry holds its
 * input and the restore event emitted for it.
 */
public class RestoreInfo {
  /**
   * The mapper keeps Jackson's default settings, so an unknown property in an input file makes
   * reading fail.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private static <T> List<T> read(Path file, TypeReference<List<T>> type) throws IOException {
    // The TypeReference carries the element type that erasure would drop, so each entry becomes
    // the requested class rather than a LinkedHashMap. An empty JSON array gives an empty list.
    return MAPPER.readValue(file.toFile(), type);
  }

  private static void write(Object outputs, OutputStream out) throws IOException {
    // With default settings, writeValue closes out after writing the array, so the caller cannot
    // write anything more to that stream.
    MAPPER.writerWithDefaultPrettyPrinter().writeValue(out, outputs);
  }

  public static class RestoreRawInput {
    /**
     * The field is annotated as well as the constructor parameter so that serialization inside
     * RestoreRawOutput writes path, since path() is not a bean getter.
     */
    @JsonProperty("path")
    private final String path;

    @JsonCreator
    public RestoreRawInput(@JsonProperty("path") String path) {
      this.path = path;
    }

    public Path path() {
      // Paths.get throws InvalidPathException for a string the file system cannot parse, and
      // NullPointerException when path was absent from the JSON.
      return Paths.get(path);
    }

    public static List<RestoreRawInput> readJsonFromFile(Path file) throws IOException {
      // The anonymous subclass captures the full generic type for read.
      return read(file, new TypeReference<List<RestoreRawInput>>() { });
    }

    @Override
    public String toString() {
      // Prints the raw string, so it still works for a value that path() would reject.
      return "RestoreRawInput(path=" + path + ")";
    }
  }

  public static class RestoreRawOutput {
    /**
     * The input is nested as an object, so an entry has the shape {"input": {"path": ...},
     * "restoreEvent": ...}.
     */
    @JsonProperty("input")
    private final RestoreRawInput input;
    @JsonProperty("restoreEvent")
    private final String restoreEvent;

    public RestoreRawOutput(RestoreRawInput input, String restoreEvent) {
      this.input = input;
      this.restoreEvent = restoreEvent;
    }

    public static void writeJsonToFile(List<RestoreRawOutput> outputs, OutputStream out)
        throws IOException {
      write(outputs, out);
    }
  }

  /**
   * The replica state the comparator chose for a partition, and whether it passed validation.
   */
  public static class ComparatorChoice {
    @JsonProperty("path")
    private final String path;
    @JsonProperty("validationSuccess")
    private final boolean validationSuccess;

    @JsonCreator
    public ComparatorChoice(@JsonProperty("path") String path,
                            @JsonProperty("validationSuccess") boolean validationSuccess) {
      this.path = path;
      this.validationSuccess = validationSuccess;
    }

    public Path path() {
      // Throws the same way as RestoreRawInput.path for an unparsable or missing path.
      return Paths.get(path);
    }

    public boolean validationSuccess() {
      return validationSuccess;
    }

    @Override
    public String toString() {
      return "ComparatorChoice(path=" + path + ", validationSuccess=" + validationSuccess + ")";
    }
  }

  public static class RestoreComparatorInput {
    @JsonProperty("choice")
    private final ComparatorChoice choice;

    @JsonCreator
    public RestoreComparatorInput(@JsonProperty("choice") ComparatorChoice choice) {
      // Null when the entry has no choice key, so choice().path() would then throw.
      this.choice = choice;
    }

    public ComparatorChoice choice() {
      return choice;
    }

    public static List<RestoreComparatorInput> readJsonFromFile(Path file) throws IOException {
      return read(file, new TypeReference<List<RestoreComparatorInput>>() { });
    }

    @Override
    public String toString() {
      return "RestoreComparatorInput(choice=" + choice + ")";
    }
  }

  public static class RestoreComparatorOutput {
    @JsonProperty("input")
    private final RestoreComparatorInput input;
    @JsonProperty("restoreEvent")
    private final String restoreEvent;

    public RestoreComparatorOutput(RestoreComparatorInput input, String restoreEvent) {
      this.input = input;
      this.restoreEvent = restoreEvent;
    }

    public static void writeJsonToFile(List<RestoreComparatorOutput> outputs, OutputStream out)
        throws IOException {
      // Shares the array writer with RestoreRawOutput, so both kinds of output are formatted alike
      // and close the stream in the same way.
      write(outputs, out);
    }
  }
}
