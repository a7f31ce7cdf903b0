/*
 * Stand-in for the secret registry (not to be had), which keeps versioned secrets in a Kafka topic
 * that every registry instance reads. Here the topic is one in-memory store shared by every
 * instance in the JVM: secrets by path and key, each put adding a version (1, 2, ...); a delete
 * drops the key with all its versions. initRest takes the identity (scheme, host, port) at which
 * this instance's REST resources are reached, which a single in-memory instance has no use for.
 */
package io.confluent.kafka.secretregistry.storage;

import io.confluent.kafka.secretregistry.exceptions.SecretRegistryException;
import io.confluent.kafka.secretregistry.rest.SslFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class KafkaSecretRegistry {

  /** Path -> key -> the values by version, oldest first. */
  private static final Map<String, Map<String, List<String>>> STORE = new HashMap<>();

  /**
   * The identity of a registry instance: the advertised host when set, else the host of the first
   * listener of the protocol, else localhost; the port as given.
   */
  public static UriInfo getUriInfoForIdentity(String host, Integer port, List<String> listeners,
                                              String protocol) {
    if (host == null || host.isEmpty()) {
      host = "localhost";
      for (String listener : listeners == null ? List.<String>of() : listeners) {
        URI uri = URI.create(listener.trim());
        if (protocol.equals(String.valueOf(uri.getScheme()).toLowerCase(Locale.ENGLISH))) {
          host = uri.getHost() != null ? uri.getHost() : host;
          break;
        }
      }
    }
    return new UriInfo(protocol, host, port);
  }

  public void initRest(SslFactory sslFactory, UriInfo identity) throws SecretRegistryException {
    if (identity == null) {
      throw new SecretRegistryException("No identity for the secret registry");
    }
    // One in-memory instance calls no others, so it needs no SSL settings.
  }

  /** The keys of a path, sorted. */
  public List<String> keys(String path) {
    synchronized (STORE) {
      return new ArrayList<>(new TreeMap<>(STORE.getOrDefault(path, Map.of())).keySet());
    }
  }

  /** The values of a key by version (version n at index n - 1); empty for an unknown key. */
  public List<String> versions(String path, String key) {
    synchronized (STORE) {
      return new ArrayList<>(STORE.getOrDefault(path, Map.of()).getOrDefault(key, List.of()));
    }
  }

  /** Stores a new version of a key and returns its version number. */
  public int put(String path, String key, String secret) {
    synchronized (STORE) {
      List<String> versions = STORE.computeIfAbsent(path, p -> new HashMap<>())
          .computeIfAbsent(key, k -> new ArrayList<>());
      versions.add(secret);
      return versions.size();
    }
  }

  /** Drops a key with all its versions; false when it was not there. */
  public boolean delete(String path, String key) {
    synchronized (STORE) {
      Map<String, List<String>> keys = STORE.get(path);
      if (keys == null || keys.remove(key) == null) {
        return false;
      }
      if (keys.isEmpty()) {
        STORE.remove(path);
      }
      return true;
    }
  }

  /** Closes this instance; the secrets stay, as they would in the topic. */
  public void close() {
  }
}
