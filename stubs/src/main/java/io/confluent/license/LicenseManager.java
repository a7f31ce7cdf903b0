/*
 * Stand-in for the licence library's manager (the licence service is not to be had): it always
 * refuses. registerOrValidateLicense throws InvalidLicenseException for every license, given or
 * not; nothing is read from or written to the license topic.
 */
package io.confluent.license;

import java.util.Map;

public class LicenseManager {

  private final String topic;

  public LicenseManager(String topic, Map<String, Object> producerConfig,
                        Map<String, Object> consumerConfig, Map<String, Object> topicConfig) {
    this.topic = topic;
  }

  public License registerOrValidateLicense(String license) throws InvalidLicenseException {
    throw new InvalidLicenseException("The license " + (license == null || license.isEmpty()
        ? "(none given)" : "given") + " is refused: no license can be validated here (license "
        + "topic " + topic + ")");
  }

  public void stop() {
  }
}
