/*
 * Stand-in for the licence library's license (the licence service is not to be had). The stand-in
 * LicenseManager never hands one out, and none made here is valid.
 */
package io.confluent.license;

public final class License {

  private License() {
  }

  public boolean isValid() {
    return false;
  }
}
