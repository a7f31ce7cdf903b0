/*
 * Static name checks that callers combine. isEmpty handles null, while the other three assume a
 * non-null name.
 */
package io.confluent.rbacapi.validator;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Checks of names given by users, such as the names of registered clusters: not empty, at most
 * MAX_LENGTH_BYTES bytes in UTF-8, no whitespace, and only Unicode letters, numbers and marks or
 * the characters .,&amp;_+|[]/-.
 */
public final class UnicodeNameValidator {

  /**
   * The limit is in UTF-8 bytes, not characters. Eighty ASCII letters fit, but 27 three-byte
   * characters (81 bytes) do not.
   */
  public static final int MAX_LENGTH_BYTES = 80;

  private static final Pattern VALID_DATA = Pattern.compile("[\\p{L}\\p{N}\\p{M}.,&_+|\\[\\]/-]+");

  private UnicodeNameValidator() {
  }

  public static boolean isEmpty(String name) {
    return name == null || name.isEmpty();
  }

  public static boolean isValidLength(String name) {
    return name.getBytes(StandardCharsets.UTF_8).length <= MAX_LENGTH_BYTES;
  }

  /**
   * Both tests are used because isWhitespace misses no-break spaces, which isSpaceChar catches.
   */
  public static boolean containsWhiteSpace(String name) {
    return name.codePoints().anyMatch(c -> Character.isWhitespace(c) || Character.isSpaceChar(c));
  }

  public static boolean isValidData(String name) {
    return VALID_DATA.matcher(name).matches();
  }
}
