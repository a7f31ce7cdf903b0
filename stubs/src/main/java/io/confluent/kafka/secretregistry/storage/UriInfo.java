/*
 * Stand-in for the secret registry's identity (the secret registry is not to be had): the scheme,
 * host and port at which this registry instance is reached.
 */
package io.confluent.kafka.secretregistry.storage;

public class UriInfo {

  private final String scheme;
  private final String host;
  private final int port;

  public UriInfo(String scheme, String host, int port) {
    this.scheme = scheme;
    this.host = host;
    this.port = port;
  }

  public String scheme() {
    return scheme;
  }

  public String host() {
    return host;
  }

  public int port() {
    return port;
  }

  @Override
  public String toString() {
    return scheme + "://" + host + ":" + port;
  }
}
