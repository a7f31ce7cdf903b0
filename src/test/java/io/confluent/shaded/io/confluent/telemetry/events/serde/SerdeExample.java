/*
 * Builds one event whose tracing extension object is reused both for the structured record and for
 * the hand-built binary headers. It prints each record's headers and payload, then the event read
 * back from it. The two print overloads split the record view from the decoded-event view.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import io.confluent.shaded.io.cloudevents.CloudEvent;
import io.confluent.shaded.io.cloudevents.extensions.DistributedTracingExtension;
import io.confluent.shaded.io.cloudevents.json.Json;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;
import io.confluent.shaded.io.cloudevents.v1.CloudEventBuilder;
import io.confluent.shaded.io.cloudevents.v1.kafka.Unmarshallers;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;

/**
 * The README example: an event with a tracing extension through the structured serializer and a
 * deserializer, then a binary record (ce_ headers) through the binary deserializer.
 */
public class SerdeExample {

  public static void main(String[] args) {
    DistributedTracingExtension tracing = new DistributedTracingExtension();
    tracing.setTraceparent("00-0af7651916cd43dd8448eb211c80319c-b7ad6b7169203331-01");
    tracing.setTracestate("vendor=1");
    CloudEvent<AttributesImpl, String> event = CloudEventBuilder.<String>builder()
        .withId("event-1").withSource(URI.create("/example")).withType("io.example.created")
        .withData("hello").withExtension(new DistributedTracingExtension.Format(tracing)).build();

    // The serializer writes its headers into this collection as a side effect, and the same
    // collection is handed to the deserializer.
    Headers headers = new RecordHeaders();
    byte[] payload = new StructuredSerializer<String>(Json::binaryEncode)
        .serialize("events", headers, event);
    print("structured record", headers, payload);
    // The instance initializer sets the inherited builder to the structured unmarshaller before
    // deserialize uses it.
    Deserializer<String> structured = new Deserializer<String>() {
      {
        builder = Unmarshallers.structured(String.class);
      }
    };
    print(structured.deserialize("events", headers, payload));

    Headers binary = new RecordHeaders();
    // Each marshalled attribute becomes a header with the ce_ prefix; content-type, the tracing
    // values and ce_route are added alongside them.
    AttributesImpl.marshal(event.getAttributes())
        .forEach((name, value) -> binary.add("ce_" + name, bytes(value)));
    binary.add("content-type", bytes("application/json"));
    binary.add("ce_traceparent", bytes(tracing.getTraceparent()));
    binary.add("ce_tracestate", bytes(tracing.getTracestate()));
    binary.add("ce_route", bytes("audit-events"));
    print("binary record", binary, bytes("\"hello\""));
    // The payload is a JSON string literal, so the unmarshaller reads it back as hello, without
    // quotes.
    print(new BinaryDeserializer<>(Set.of("application/json"), Json.binaryUmarshaller(String.class))
        .deserialize("events", binary, bytes("\"hello\"")));
  }

  private static byte[] bytes(String value) {
    return value.getBytes(StandardCharsets.UTF_8);
  }

  private static void print(CloudEvent<AttributesImpl, String> event) {
    // Data that is absent prints as null.
    System.out.printf("read back: %s%n  data: %s%n  extensions: %s%n%n", event.getAttributes(),
        event.getData().orElse(null), event.getExtensions());
  }

  private static void print(String what, Headers headers, byte[] payload) {
    System.out.println(what + ":");
    for (Header header : headers) {
      // Header values are shown decoded as UTF-8 text.
      System.out.println("  " + header.key() + ": "
          + new String(header.value(), StandardCharsets.UTF_8));
    }
    System.out.println("  payload: " + new String(payload, StandardCharsets.UTF_8));
  }
}
