/*
 * Marshals a CloudEvent through the builder a subclass sets, adds each header of the resulting
 * wire to the given record headers, and returns the wire's payload as the record value. builder
 * must be set before the first call.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import io.confluent.shaded.io.cloudevents.CloudEvent;
import io.confluent.shaded.io.cloudevents.format.Wire;
import io.confluent.shaded.io.cloudevents.format.builder.EventStep;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;

import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;

/**
 * Kafka serializer of CloudEvents: the marshaller that a subclass sets in {@code builder} gives
 * the record's payload and the headers that are added to the record.
 */
public class Serializer<T>
    implements org.apache.kafka.common.serialization.Serializer<CloudEvent<AttributesImpl, T>> {

  protected EventStep<AttributesImpl, T, byte[], byte[]> builder;

  /** Without the record's headers, the headers that the marshaller gives are dropped. */
  @Override
  public byte[] serialize(String topic, CloudEvent<AttributesImpl, T> data) {
    return serialize(topic, new RecordHeaders(), data);
  }

  @Override
  public byte[] serialize(String topic, Headers headers, CloudEvent<AttributesImpl, T> data) {
    Wire<byte[], String, byte[]> wire = builder.withEvent(() -> data).marshal();
    // Headers are added, not replaced, so a header already on the record under the same name stays
    // alongside the new one.
    wire.getHeaders().forEach(headers::add);
    // A wire without a payload yields null, which becomes a null record value.
    return wire.getPayload().orElse(null);
  }
}
