/*
 * Builds a CloudEvents binary-mode unmarshalling pipeline and stores it in the inherited builder
 * field, so record headers plus a byte payload become an event of T. Headers are first flattened
 * to string attributes and parsed into AttributesImpl; the payload is decoded by the supplied
 * unmarshaller for each registered mime type; then tracing and route extensions are read before
 * CloudEventBuilder assembles the event.
 */
package io.confluent.shaded.io.confluent.telemetry.events.serde;

import io.confluent.shaded.io.cloudevents.extensions.DistributedTracingExtension;
import io.confluent.shaded.io.cloudevents.format.BinaryUnmarshaller;
import io.confluent.shaded.io.cloudevents.format.builder.HeadersStep;
import io.confluent.shaded.io.cloudevents.fun.DataUnmarshaller;
import io.confluent.shaded.io.cloudevents.v1.AttributesImpl;
import io.confluent.shaded.io.cloudevents.v1.CloudEventBuilder;
import io.confluent.shaded.io.cloudevents.v1.ContextAttributes;
import io.confluent.shaded.io.cloudevents.v1.kafka.AttributeMapper;
import io.confluent.shaded.io.cloudevents.v1.kafka.ExtensionMapper;
import io.confluent.shaded.io.confluent.telemetry.events.cloudevents.extensions.RouteExtension;

import java.util.Map;
import java.util.Set;

import org.apache.kafka.common.serialization.Serdes;

/**
 * Supports deserializing a given type T encoding using CloudEvents binary encoding.
 */
public class BinaryDeserializer<T> extends Deserializer<T> {

  /**
   * Creates a BinaryDeserializer that unmarshals data of the given mime types.
   */
  public BinaryDeserializer(
      Set<String> mimeTypes,
      DataUnmarshaller<byte[], T, AttributesImpl> binaryUnmarshaller) {
    // The pipeline is built once per instance and kept in the inherited field, which is the only
    // state this subclass sets.
    builder = binaryBuilder(mimeTypes, binaryUnmarshaller);
  }

  private HeadersStep<AttributesImpl, T, byte[]> binaryBuilder(
      Set<String> mimeTypes,
      DataUnmarshaller<byte[], T, AttributesImpl> binaryUnmarshaller) {
    BinaryUnmarshaller.DataUnmarshallerStep<AttributesImpl, T, byte[]> step =
        BinaryUnmarshaller.<AttributesImpl, T, byte[]>builder()
            .map(BinaryDeserializer::map)
            .map(AttributesImpl::unmarshal);

    for (String mimeType : mimeTypes) {
      // Every mime type shares the same unmarshaller; with an empty set no data unmarshaller is
      // registered at all.
      step = step.map(mimeType, binaryUnmarshaller);
    }

    return step.next()
        .map(ExtensionMapper::map)
        .map(DistributedTracingExtension::unmarshall)
        .map(RouteExtension::unmarshall)
        .next()
        .builder(CloudEventBuilder.<T>builder());
  }
  public static Map<String, String> map(Map<String, Object> headers) {
    Map<String, String> result = AttributeMapper.map(headers);

    // Only when the header is present; the cast expects its value as bytes, and the put overrides
    // any datacontenttype AttributeMapper already produced.
    if (headers.containsKey("content-type")) {
      // Pass the content-type header on as the datacontenttype attribute
      String contentType =
          Serdes.String().deserializer()
              .deserialize(null, (byte[]) headers.get("content-type"));
      result.put(ContextAttributes.datacontenttype.name(), contentType);
    }

    return result;
  }
}
