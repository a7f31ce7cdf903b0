/*
 * Turns a map of Kafka headers into event attributes keyed by their spec names, and supplies the
 * UTF-8 decoding that ExtensionMapper shares. Header names are compared in lower case and null
 * values are skipped.
 */
package io.cloudevents.v1.kafka;

import io.cloudevents.v1.ContextAttributes;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps Kafka record headers to the attributes of a version 1 event: each {@code ce_<attribute>}
 * header gives that attribute, and the {@code content-type} header gives datacontenttype. Kafka
 * header values are bytes, read as UTF-8.
 */
public class AttributeMapper {

  static final String HEADER_PREFIX = "ce_";
  static final String CONTENT_TYPE = "content-type";

  private AttributeMapper() {}

  public static Map<String, String> map(Map<String, Object> headers) {
    Map<String, String> result = new HashMap<>();
    headers.forEach((key, value) -> {
      // Locale.US keeps case folding independent of the default locale, so "CE_ID" always matches
      // the prefix.
      String name = key.toLowerCase(Locale.US);
      if (value == null) {
        return;
      }
      // "ce_id" passes both checks and is stored as "id"; "ce_foo" fails the second check and is
      // left to ExtensionMapper.
      if (name.startsWith(HEADER_PREFIX)
          && ContextAttributes.VALUES.contains(name.substring(HEADER_PREFIX.length()))) {
        result.put(name.substring(HEADER_PREFIX.length()), asString(value));
      } else if (CONTENT_TYPE.equals(name)) {
        // When both ce_datacontenttype and content-type are present, whichever one the map yields
        // last is kept.
        result.put(ContextAttributes.datacontenttype.name(), asString(value));
      }
    });
    return result;
  }

  static String asString(Object value) {
    // Values that are not byte arrays, such as Strings, go through toString.
    return value instanceof byte[]
        ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
  }
}
