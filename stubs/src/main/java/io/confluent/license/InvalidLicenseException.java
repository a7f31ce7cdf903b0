/*
 * Stand-in for the licence library's refusal of a license (the licence service is not to be had).
 */
package io.confluent.license;

public class InvalidLicenseException extends Exception {

  public InvalidLicenseException(String message) {
    super(message);
  }
}
