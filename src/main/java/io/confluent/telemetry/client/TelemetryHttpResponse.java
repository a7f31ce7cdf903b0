/*
 * Holds a raw HTTP response together with its already deserialized body, and exposes only the
 * status code and the typed body.
 */
package io.confluent.telemetry.client;

import io.confluent.shaded.org.asynchttpclient.Response;

/**
 * A successful response, with its body as the response deserializer read it.
 *
 * @param <S> the type of the deserialized body
 */
public class TelemetryHttpResponse<S> {

  /**
   * Kept whole, although only the status code is read from it.
   */
  private final Response response;
  private final S body;

  public TelemetryHttpResponse(Response response, S body) {
    this.response = response;
    this.body = body;
  }

  public int getStatusCode() {
    return response.getStatusCode();
  }

  public S getBody() {
    return body;
  }
}
