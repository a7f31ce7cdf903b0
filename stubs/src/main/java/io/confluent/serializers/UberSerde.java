/*
 * Stand-in for the serializers library's UberSerde (not to be had): one object that is a Kafka
 * Serde, Serializer and Deserializer of the same type. The Serde is raw, so that a caller can hand
 * it to Kafka Streams' builders whatever their inferred key and value types.
 */
package io.confluent.serializers;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.Serde;
import org.apache.kafka.common.serialization.Serializer;

@SuppressWarnings("rawtypes")
public interface UberSerde<T> extends Serde, Serializer<T>, Deserializer<T> {

  @Override
  default Serializer<T> serializer() {
    return this;
  }

  @Override
  default Deserializer<T> deserializer() {
    return this;
  }

  @Override
  default void configure(Map configs, boolean isKey) {
  }

  @Override
  default void close() {
  }
}
