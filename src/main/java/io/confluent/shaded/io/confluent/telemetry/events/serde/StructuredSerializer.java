/*
 * Builds a CloudEvents structured-mode marshalling pipeline and stores it in the inherited builder
 * field: the supplied envelope marshaller writes attributes and data together into one byte array,
 * tagged with a content-type header naming the structured JSON media type.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import io.confluent.shaded.io.cloudevents.format.StructuredMarshaller;
import io.confluent.shaded.io.cloudevents.format.builder.EventStep;
import io.confluent.shaded.io.cloudevents.fun.EnvelopeMarshaller;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;

/**
 * Supports serializing a given type T encoding using CloudEvents structured encoding.
 */
public class StructuredSerializer<T> extends Serializer<T> {

  public StructuredSerializer(
      EnvelopeMarshaller<AttributesImpl, T, byte[]> dataMarshaller) {
    builder = structuredBuilder(dataMarshaller);
  }

  protected EventStep<AttributesImpl, T, byte[], byte[]> structuredBuilder(
      EnvelopeMarshaller<AttributesImpl, T, byte[]> dataMarshaller) {
    return StructuredMarshaller.<AttributesImpl, T, byte[], byte[]>builder()
        .mime(
            "content-type", "application/cloudevents+json".getBytes())
        .map(dataMarshaller)
        .skip();
  }
}
