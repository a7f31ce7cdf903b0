/*
 * Subclasses the unshaded client so that it is built from the shaded AsyncHttpClient, which is
 * passed straight to the parent constructor.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import io.confluent.shaded.org.asynchttpclient.AsyncHttpClient;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.CloseableRxHttpClient}.
 */
public class CloseableRxHttpClient extends io.confluent.telemetry.client.CloseableRxHttpClient {

  public CloseableRxHttpClient(AsyncHttpClient client) {
    super(client);
  }
}
