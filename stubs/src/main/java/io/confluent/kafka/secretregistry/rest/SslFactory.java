/*
 * Stand-in for the secret registry's SSL settings holder (the secret registry is not to be had),
 * built from the host's configuration, whose "ssl."-prefixed settings a registry of several
 * instances would use to call the others; the in-memory stand-in registry has no others, so it
 * keeps none of them.
 */
package io.confluent.kafka.secretregistry.rest;

import java.util.Map;

public class SslFactory {

  public SslFactory(Map<String, String> configs) {
  }
}
