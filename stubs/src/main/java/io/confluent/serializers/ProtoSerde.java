/*
 * Stand-in for the serializers library's ProtoSerde (not to be had): a Kafka Serde of a protobuf
 * message, writing its bytes and parsing them with the parser of the message's default instance.
 */
package io.confluent.serializers;

import io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.confluent.shaded.com.google.protobuf.Message;
import io.confluent.shaded.com.google.protobuf.Parser;

import org.apache.kafka.common.errors.SerializationException;

public class ProtoSerde<T extends Message> implements UberSerde<T> {

  private final Parser<T> parser;

  @SuppressWarnings("unchecked")
  public ProtoSerde(T defaultInstance) {
    this.parser = (Parser<T>) defaultInstance.getParserForType();
  }

  @Override
  public byte[] serialize(String topic, T data) {
    return data == null ? null : data.toByteArray();
  }

  @Override
  public T deserialize(String topic, byte[] data) {
    if (data == null) {
      return null;
    }
    try {
      return parser.parseFrom(data);
    } catch (InvalidProtocolBufferException e) {
      throw new SerializationException("Unable to parse a protobuf message from topic " + topic, e);
    }
  }
}
