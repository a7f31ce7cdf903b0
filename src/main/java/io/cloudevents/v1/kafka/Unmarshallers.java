/*
 * Builds Kafka unmarshallers for CloudEvents v1 in two modes, both returning a HeadersStep that
 * still needs the message headers and payload. Binary mode maps headers to attributes through
 * AttributeMapper and unmarshals them into AttributesImpl. It decodes an "application/json"
 * payload into the requested data type, reads extensions through ExtensionMapper and the tracing
 * unmarshaller, and hands everything to CloudEventBuilder. Structured mode reads the same header
 * extensions but decodes the whole event from the JSON payload, then rebuilds the payload's
 * distributedTracing extension by hand and merges the two sets.
 */
package io.cloudevents.v1.kafka;

import io.cloudevents.extensions.DistributedTracingExtension;
import io.cloudevents.extensions.ExtensionFormat;
import io.cloudevents.format.BinaryUnmarshaller;
import io.cloudevents.format.StructuredUnmarshaller;
import io.cloudevents.format.builder.HeadersStep;
import io.cloudevents.json.Json;
import io.cloudevents.v1.AttributesImpl;
import io.cloudevents.v1.CloudEventBuilder;
import io.cloudevents.v1.CloudEventImpl;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class Unmarshallers {

    /**
     * Not instantiable; only the static factories are used.
     */
    private Unmarshallers() {}

    public static <T> HeadersStep<AttributesImpl, T, byte[]> binary(
            Class<T> type) {
        // Attribute mapping and its unmarshallers form the first stage and extension mapping the
        // second, each closed by next(). The data unmarshaller is registered only for the
        // "application/json" media type.
        return BinaryUnmarshaller.<AttributesImpl, T, byte[]>builder()
                .map(AttributeMapper::map)
                    .map(AttributesImpl::unmarshal)
                    .map("application/json", Json.binaryUmarshaller(type))
                    .next()
                .map(ExtensionMapper::map)
                    .map(DistributedTracingExtension::unmarshall)
                    .next()
                .builder(CloudEventBuilder.<T>builder()::build);
    }

    public static <T> HeadersStep<AttributesImpl, T, byte[]> structured(
            Class<T> typeOfData) {
        return StructuredUnmarshaller.<AttributesImpl, T, byte[]>builder()
                .map(ExtensionMapper::map)
                    .map(DistributedTracingExtension::unmarshall)
                    .next()
                .map((payload, extensions) -> {
                    // The payload holds the full event as JSON, so attributes, data and extensions
                    // all come from it, with typeOfData giving the data's type.
                    CloudEventImpl<T> event =
                        Json.binaryDecodeValue(payload,
                                CloudEventImpl.class,
                                typeOfData);
                    // manually parse the distributed tracing extension back
                    Optional<ExtensionFormat> dteFormat =
                        Optional.ofNullable(event.getExtensions()
                                .get("distributedTracing"))
                            .filter(extension -> extension instanceof Map)
                            .map(extension -> (Map<?, ?>) extension)
                            .map(extension -> extension.entrySet().stream()
                                .filter(entry -> null != entry.getKey() &&
                                        null != entry.getValue())
                                .map(tracing -> new AbstractMap.SimpleEntry<>(
                                        tracing.getKey(), tracing.getValue().toString()))
                                .collect(Collectors.toMap(
                                        Map.Entry::getKey,
                                        Map.Entry::getValue)))
                            .map(extension -> {
                                // The map built above keeps only entries whose key and value are
                                // both non-null, each value turned into a string by toString. A
                                // missing traceparent or tracestate therefore arrives here as
                                // null. A distributedTracing value that is not a Map leaves
                                // dteFormat empty.
                                DistributedTracingExtension dte =
                                    new DistributedTracingExtension();
                                dte.setTraceparent(
                                    extension.get("traceparent"));
                                dte.setTracestate(
                                    extension.get("tracestate"));
                                return new DistributedTracingExtension.Format(dte);
                            });
                    // Starting from the decoded event keeps the payload's attributes, data and
                    // extensions as the base.
                    CloudEventBuilder<T> builder = CloudEventBuilder
                            .builder(event);
                    // Header extensions are compared by memory().getKey(). With no tracing
                    // extension in the payload, every header extension passes.
                    extensions.get().stream()
                        .filter(extension -> !dteFormat.isPresent() || !dteFormat.get().memory()
                                .getKey().equals(extension.memory().getKey()))
                        .forEach(extension -> builder.withExtension(extension));
                    // This is added after the header extensions, and a tracing extension read
                    // from the headers is left out when the payload has one: the payload's wins.
                    dteFormat
                        .ifPresent(tracing -> builder.withExtension(tracing));
                    return builder.build();
                });
    }

}
