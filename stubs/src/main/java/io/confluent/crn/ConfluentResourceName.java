/*
 * Stand-in for the resource name library (not to be had): a Confluent resource name (CRN) such as
 * "crn://mds.example.com/kafka=abc123/topic=orders", an authority followed by resource elements
 * "type=name" from the outermost to the innermost. "crn://mds.example.com/" names no element.
 */
package io.confluent.crn;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConfluentResourceName {

  private static final String SCHEME = "crn://";

  private final List<Map.Entry<String, String>> elements;

  private ConfluentResourceName(List<Map.Entry<String, String>> elements) {
    this.elements = Collections.unmodifiableList(elements);
  }

  public static ConfluentResourceName fromString(String crn) throws CrnSyntaxException {
    if (crn == null || !crn.startsWith(SCHEME)) {
      throw new CrnSyntaxException(crn, "it must start with " + SCHEME);
    }
    String rest = crn.substring(SCHEME.length());
    int slash = rest.indexOf('/');
    List<Map.Entry<String, String>> elements = new ArrayList<>();
    if (slash >= 0 && slash < rest.length() - 1) {
      for (String element : rest.substring(slash + 1).split("/", -1)) {
        int equals = element.indexOf('=');
        if (equals <= 0 || equals == element.length() - 1) {
          throw new CrnSyntaxException(crn, "element '" + element + "' is not type=name");
        }
        elements.add(new AbstractMap.SimpleImmutableEntry<>(element.substring(0, equals),
            element.substring(equals + 1)));
      }
    }
    return new ConfluentResourceName(elements);
  }

  /** The elements as (resource type, resource name), the outermost first. */
  public List<Map.Entry<String, String>> elements() {
    return elements;
  }

  /** The type of the innermost element, such as "topic"; null without elements. */
  public String resourceType() {
    return elements.isEmpty() ? null : elements.get(elements.size() - 1).getKey();
  }
}
