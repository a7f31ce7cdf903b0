/*
 * Tests that the Kafka CloudEvent unmarshallers rebuild an event from record headers and payload.
 * In binary mode every attribute comes from ce_-prefixed headers, and the payload holds only the
 * data. In structured mode the event is read from the JSON payload, while the distributed tracing
 * extension can also come from the ce_traceparent and ce_tracestate headers. When both sources
 * carry tracing, the payload's values win.
 */
package io.cloudevents.v1.kafka;

import static org.junit.Assert.assertEquals;

import io.cloudevents.CloudEvent;
import io.cloudevents.extensions.DistributedTracingExtension;
import io.cloudevents.json.Json;
import io.cloudevents.v1.AttributesImpl;
import io.cloudevents.v1.CloudEventBuilder;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UnmarshallersTest {

  /**
   * Shared expected extension. The tests compare it by equals with the extension the unmarshaller
   * builds, so its values must match what tracingHeaders emits.
   */
  private static final DistributedTracingExtension TRACING = new DistributedTracingExtension();

  static {
    // Set once in a static initializer, before any test reads them. The values are only passed
    // through and compared, never interpreted.
    TRACING.setTraceparent("00-0af7651916cd43dd8448eb211c80319c-b7ad6b7169203331-01");
    TRACING.setTracestate("vendor=1");
  }

  private static Map<String, Object> tracingHeaders() {
    Map<String, Object> headers = new HashMap<>();
    // Header values are UTF-8 byte arrays, as Kafka record headers carry them, not strings.
    headers.put("ce_traceparent", TRACING.getTraceparent().getBytes(StandardCharsets.UTF_8));
    headers.put("ce_tracestate", TRACING.getTracestate().getBytes(StandardCharsets.UTF_8));
    return headers;
  }

  @Test
  public void binaryReadsAttributesAndExtensionsFromHeaders() {
    Map<String, Object> headers = tracingHeaders();
    headers.put("ce_specversion", "1.0".getBytes(StandardCharsets.UTF_8));
    headers.put("ce_id", "id-1".getBytes(StandardCharsets.UTF_8));
    headers.put("ce_source", "/kafka/test".getBytes(StandardCharsets.UTF_8));
    headers.put("ce_type", "io.test.created".getBytes(StandardCharsets.UTF_8));
    // content-type takes no ce_ prefix; it supplies the media type checked below.
    headers.put("content-type", "application/json".getBytes(StandardCharsets.UTF_8));

    CloudEvent<AttributesImpl, String> event = Unmarshallers.binary(String.class)
        .withHeaders(() -> headers)
        .withPayload(() -> "\"hello\"".getBytes(StandardCharsets.UTF_8))
        .unmarshal();

    assertEquals("id-1", event.getAttributes().getId());
    assertEquals(URI.create("/kafka/test"), event.getAttributes().getSource());
    assertEquals("io.test.created", event.getAttributes().getType());
    assertEquals("application/json", event.getAttributes().getMediaType().get());
    assertEquals("hello", event.getData().get());
    // Shows that the two tracing headers are rebuilt into one extension registered under
    // distributedTracing.
    assertEquals(TRACING, event.getExtensions().get("distributedTracing"));
  }

  @Test
  public void structuredReadsEventFromPayloadAndExtensionsFromHeaders() {
    // binaryEncode gives the structured form, with all attributes and data in one JSON document
    // and none in headers.
    byte[] payload = Json.binaryEncode(CloudEventBuilder.<String>builder()
        .withId("id-2").withSource(URI.create("/kafka/test")).withType("io.test.deleted")
        .withData("bye").build());

    CloudEvent<AttributesImpl, String> event = Unmarshallers.structured(String.class)
        .withHeaders(UnmarshallersTest::tracingHeaders)
        .withPayload(() -> payload)
        .unmarshal();

    assertEquals("id-2", event.getAttributes().getId());
    assertEquals("bye", event.getData().get());
    // Passes only if structured unmarshalling reads the extension from headers when the payload
    // carries none.
    assertEquals(TRACING, event.getExtensions().get("distributedTracing"));
  }

  @Test
  public void structuredTakesThePayloadsTracingOverTheHeaders() {
    DistributedTracingExtension payloadTracing = new DistributedTracingExtension();
    payloadTracing.setTraceparent(TRACING.getTraceparent());
    // Same traceparent as the headers but a different tracestate, so the tracestate alone shows
    // which source was used.
    payloadTracing.setTracestate("vendor=2");
    byte[] payload = Json.binaryEncode(CloudEventBuilder.<String>builder()
        .withId("id-3").withSource(URI.create("/kafka/test")).withType("io.test.traced")
        .withExtension(new DistributedTracingExtension.Format(payloadTracing)).build());

    CloudEvent<AttributesImpl, String> event = Unmarshallers.structured(String.class)
        .withHeaders(UnmarshallersTest::tracingHeaders)
        .withPayload(() -> payload)
        .unmarshal();

    // Equal to the payload's extension rather than TRACING, so the payload takes precedence over
    // the headers.
    assertEquals(payloadTracing, event.getExtensions().get("distributedTracing"));
  }
}
