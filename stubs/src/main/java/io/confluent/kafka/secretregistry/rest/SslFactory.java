/*
 * Stand-in for the secret registry's SSL settings holder (the secret registry is not to be had):
 * keeps the "ssl."-prefixed settings of the host's configuration, which a registry of several
 * instances would use to call the others; the in-memory stand-in registry has no others.
 */
package io.confluent.kafka.secretregistry.rest;

import java.util.Map;
import java.util.TreeMap;

public class SslFactory {

  private final Map<String, String> sslConfigs = new TreeMap<>();

  public SslFactory(Map<String, String> configs) {
    configs.forEach((name, value) -> {
      if (name.startsWith("ssl.")) {
        sslConfigs.put(name, value);
      }
    });
  }
}
