/*
 * A shaded subtype of the unshaded response, built from the shaded Response and a body, both
 * passed to the parent.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import io.confluent.shaded.org.asynchttpclient.Response;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.TelemetryHttpResponse}.
 */
public class TelemetryHttpResponse<S> extends io.confluent.telemetry.client.TelemetryHttpResponse<S> {

  public TelemetryHttpResponse(Response response, S body) {
    super(response, body);
  }
}
