/*
 * Checks that an event with a tracing extension survives the structured serializer and
 * deserializer. It also checks that the binary deserializer builds an event from ce_ headers,
 * including route and tracing extensions. The structured test relies on the serializer filling the
 * record headers that the deserializer then reads.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import static org.junit.Assert.assertEquals;

import io.confluent.shaded.io.cloudevents.CloudEvent;
import io.confluent.shaded.io.cloudevents.extensions.DistributedTracingExtension;
import io.confluent.shaded.io.cloudevents.json.Json;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;
import io.confluent.shaded.io.cloudevents.v1.CloudEventBuilder;
import io.confluent.shaded.io.cloudevents.v1.kafka.Unmarshallers;
import io.confluent.shaded.io.confluent.telemetry.events.cloudevents.extensions.RouteExtension;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.junit.Test;

public class SerdeTest {

  /**
   * A new instance each call, so the assertions below depend on the extension comparing equal by
   * value.
   */
  private static DistributedTracingExtension tracing() {
    DistributedTracingExtension tracing = new DistributedTracingExtension();
    tracing.setTraceparent("00-0af7651916cd43dd8448eb211c80319c-b7ad6b7169203331-01");
    tracing.setTracestate("vendor=1");
    return tracing;
  }

  @Test
  public void structuredEventWithTracingRoundTrips() {
    CloudEvent<AttributesImpl, String> event = CloudEventBuilder.<String>builder()
        .withId("id-1").withSource(URI.create("/kafka/test")).withType("io.test.created")
        .withData("hello").withExtension(new DistributedTracingExtension.Format(tracing()))
        .build();
    Headers headers = new RecordHeaders();

    byte[] payload = new StructuredSerializer<String>(Json::binaryEncode)
        .serialize("topic", headers, event);
    // Same pattern as the serializer pair: the initializer sets the inherited builder to the
    // structured unmarshaller.
    CloudEvent<AttributesImpl, String> back = new Deserializer<String>() {
      {
        builder = Unmarshallers.structured(String.class);
      }
    }.deserialize("topic", headers, payload);

    // The content-type header was written by the serializer, not by this test.
    assertEquals("application/cloudevents+json",
        new String(headers.lastHeader("content-type").value(), StandardCharsets.UTF_8));
    assertEquals("id-1", back.getAttributes().getId());
    assertEquals("io.test.created", back.getAttributes().getType());
    assertEquals("hello", back.getData().get());
    assertEquals(tracing(), back.getExtensions().get("distributedTracing"));
  }

  @Test
  public void binaryDeserializerReadsHeadersAndExtensions() {
    Headers headers = new RecordHeaders();
    // ce_datacontenttype says text/plain while content-type says application/json. The assertion
    // on the content type expects application/json, so the content-type header is the one taken.
    // ce_route is read into a RouteExtension.
    String[][] values = {{"ce_specversion", "1.0"}, {"ce_id", "id-2"}, {"ce_source", "/kafka"},
        {"ce_type", "io.test.deleted"}, {"ce_datacontenttype", "text/plain"},
        {"content-type", "application/json"}, {"ce_route", "audit-topic"},
        {"ce_traceparent", tracing().getTraceparent()}, {"ce_tracestate", "vendor=1"}};
    for (String[] header : values) {
      headers.add(header[0], header[1].getBytes(StandardCharsets.UTF_8));
    }

    // Only content types in the given set are accepted. The body is a JSON string literal, so the
    // data comes back as bye.
    CloudEvent<AttributesImpl, String> event =
        new BinaryDeserializer<>(Set.of("application/json"), Json.binaryUmarshaller(String.class))
            .deserialize("topic", headers, "\"bye\"".getBytes(StandardCharsets.UTF_8));

    assertEquals("id-2", event.getAttributes().getId());
    assertEquals("application/json", event.getAttributes().getDatacontenttype().get());
    assertEquals("bye", event.getData().get());
    assertEquals("audit-topic", ((RouteExtension) event.getExtensions().get("route")).getRoute());
    assertEquals(tracing(), event.getExtensions().get("distributedTracing"));
  }
}
