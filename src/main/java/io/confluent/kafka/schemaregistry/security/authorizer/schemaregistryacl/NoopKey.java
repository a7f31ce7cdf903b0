/*
 * A key with no properties, used as a marker; all instances are equal and share one hash code.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

/**
 * The key of a marker record without a value: its offset, once written, is the end of the ACL
 * topic that a reader waits for. Readers skip it.
 */
public class NoopKey extends SchemaRegistryAclKey {

  @Override
  public boolean equals(Object o) {
    return o instanceof NoopKey;
  }

  @Override
  public int hashCode() {
    // The class hash gives every instance the same code, which matches equals.
    return NoopKey.class.hashCode();
  }
}
