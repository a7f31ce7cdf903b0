/*
 * Converts ACL topic keys and values to and from JSON bytes with one shared Jackson ObjectMapper.
 * The keytype property declared on SchemaRegistryAclKey selects the concrete key class. I/O
 * failures become Kafka SerializationExceptions.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.kafka.common.errors.SerializationException;

/**
 * Keys and values of the ACL topic to and from their JSON bytes. A null value stays null.
 */
public class AclMessageSerializer {

  /**
   * With FAIL_ON_EMPTY_BEANS disabled, NoopKey, which has no properties, can be written as just
   * its keytype.
   */
  private final ObjectMapper mapper =
      new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

  public byte[] serializeSchemaRegistryAclKey(SchemaRegistryAclKey key) {
    return write(key);
  }

  public byte[] serializeSchemaRegistryAclValue(SchemaRegistryAclValue value) {
    return value == null ? null : write(value);
  }

  public SchemaRegistryAclKey deserializeSchemaRegistryAclKey(byte[] key) {
    return read(key, SchemaRegistryAclKey.class);
  }

  public SchemaRegistryAclValue deserializeSchemaRegistryAclValue(byte[] value) {
    // A record without a body reads as null instead of reaching Jackson.
    return value == null ? null : read(value, SchemaRegistryAclValue.class);
  }

  private byte[] write(Object message) {
    try {
      return mapper.writeValueAsBytes(message);
    } catch (IOException e) {
      // The message's toString goes into the error text.
      throw new SerializationException("Could not write the ACL record " + message, e);
    }
  }

  private <T> T read(byte[] bytes, Class<T> type) {
    try {
      return mapper.readValue(bytes, type);
    } catch (IOException e) {
      throw new SerializationException("Could not read an ACL record", e);
    }
  }
}
