/*
 * Turns a Kafka record back into a CloudEvent by copying the record headers into a map and handing
 * them, with the payload, to the unmarshaller in builder. builder must be set before the first
 * call. The overload without headers delegates here with an empty header set.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import io.confluent.shaded.io.cloudevents.CloudEvent;
import io.confluent.shaded.io.cloudevents.format.builder.HeadersStep;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;

/**
 * Kafka deserializer of CloudEvents: the unmarshaller that a subclass sets in {@code builder}
 * rebuilds the event from the record's headers (name to value bytes, the last of a name wins) and
 * payload.
 */
public class Deserializer<T>
    implements org.apache.kafka.common.serialization.Deserializer<CloudEvent<AttributesImpl, T>> {

  protected HeadersStep<AttributesImpl, T, byte[]> builder;

  /** Reads the record as if it had no headers. */
  @Override
  public CloudEvent<AttributesImpl, T> deserialize(String topic, byte[] data) {
    return deserialize(topic, new RecordHeaders(), data);
  }

  @Override
  public CloudEvent<AttributesImpl, T> deserialize(String topic, Headers headers, byte[] data) {
    Map<String, Object> headerMap = new HashMap<>();
    for (Header header : headers) {
      headerMap.put(header.key(), header.value());
    }
    // The map is built fresh for each record, so one call's headers never leak into the next.
    return builder.withHeaders(() -> headerMap).withPayload(() -> data).unmarshal();
  }
}
