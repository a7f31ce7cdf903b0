/*
 * Starts from a baseline read from a JSON resource on the classpath and lets startup code set
 * three authentication flags to true; nothing turns a flag off. The feature map is a synchronized
 * TreeMap, so the marks and serialization can run on different threads, and getFeatures returns a
 * sorted copy taken under the map's lock. The legend is fixed once it is built.
 */
package io.confluent.rbacapi.services;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The features this service offers, as GET /features shows them: {"features": {name: enabled},
 * "legend": {name: description}}. The baseline (features.json beside this class) is loaded first;
 * the authentication features are switched on as the service sets authentication up.
 */
public class MdsFeatures {

  /**
   * Keys that the marks below set; they overwrite a baseline value or add the key when the
   * baseline lacks it.
   */
  public static final String BASIC_AUTH = "basic.auth.1.enabled";
  public static final String TOKEN_VALIDATION = "token.validation.1.enabled";
  public static final String TOKEN_GENERATION = "token.generation.1.enabled";

  private final Map<String, Boolean> features;
  private final Map<String, String> legend;

  private MdsFeatures(Map<String, Boolean> features, Map<String, String> legend) {
    // Both maps are copied into TreeMaps, so output is sorted by key. If the resource lacks either
    // key, that field stays null and the copy throws NullPointerException.
    this.features = Collections.synchronizedMap(new TreeMap<>(features));
    this.legend = Collections.unmodifiableMap(new TreeMap<>(legend));
  }

  public static MdsFeatures loadBaselineFeatures(ObjectMapper objectMapper) {
    // Resolved relative to this class's package, so features.json must sit in the same package
    // directory.
    try (InputStream in = MdsFeatures.class.getResourceAsStream("features.json")) {
      Baseline baseline = objectMapper.readValue(in, Baseline.class);
      return new MdsFeatures(baseline.features, baseline.legend);
    } catch (IOException e) {
      throw new UncheckedIOException("The baseline features could not be read", e);
    }
  }

  public void markBasicAuthEnabled() {
    features.put(BASIC_AUTH, true);
  }

  public void markTokenValidationEnabled() {
    features.put(TOKEN_VALIDATION, true);
  }

  public void markTokenGenerationEnabled() {
    features.put(TOKEN_GENERATION, true);
  }

  @JsonProperty("features")
  public Map<String, Boolean> getFeatures() {
    synchronized (features) {
      // Copying iterates over the map, which synchronizedMap does not guard on its own, so the
      // lock on the map is taken by hand.
      return new TreeMap<>(features);
    }
  }

  @JsonProperty("legend")
  public Map<String, String> getLegend() {
    return legend;
  }

  /**
   * The target of readValue above; only the features and legend keys are mapped.
   */
  private static class Baseline {
    @JsonProperty("features")
    Map<String, Boolean> features;
    @JsonProperty("legend")
    Map<String, String> legend;
  }
}
