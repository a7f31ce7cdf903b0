/*
 * Stand-in for the resource name library's syntax error (not to be had): a text that is not a
 * Confluent resource name.
 */
package io.confluent.crn;

public class CrnSyntaxException extends Exception {

  public CrnSyntaxException(String crn, String message) {
    super("Invalid CRN '" + crn + "': " + message);
  }
}
