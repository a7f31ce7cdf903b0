/*
 * Complements AttributeMapper over the same headers: every lower-cased ce_ header that is not a
 * spec attribute becomes an extension, decoded with AttributeMapper.asString. Null values,
 * content-type and unprefixed headers are ignored.
 */
package io.cloudevents.v1.kafka;

import static io.cloudevents.v1.kafka.AttributeMapper.HEADER_PREFIX;

import io.cloudevents.v1.ContextAttributes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps Kafka record headers to the extensions of a version 1 event: every {@code ce_<name>}
 * header whose name is not a spec attribute gives the extension {@code <name>}.
 */
public class ExtensionMapper {

  private ExtensionMapper() {}

  public static Map<String, String> map(Map<String, Object> headers) {
    Map<String, String> result = new HashMap<>();
    headers.forEach((key, value) -> {
      String name = key.toLowerCase(Locale.US);
      if (value != null && name.startsWith(HEADER_PREFIX)) {
        // For "CE_Trace" the key becomes "trace", since the name was lower-cased first.
        String extension = name.substring(HEADER_PREFIX.length());
        if (!ContextAttributes.VALUES.contains(extension)) {
          result.put(extension, AttributeMapper.asString(value));
        }
      }
    });
    return result;
  }
}
