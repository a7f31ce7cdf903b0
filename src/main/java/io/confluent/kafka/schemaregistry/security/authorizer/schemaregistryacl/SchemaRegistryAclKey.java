/*
 * An abstract base that lets Jackson pick the concrete key class from the keytype name when
 * reading the ACL topic.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.schemaregistryacl;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The key of a record of the ACL topic, as JSON with its "keytype": SUBJECT (a principal's
 * operations on a subject), GLOBAL (a principal's global operations) or NOOP (a marker that finds
 * the end of the topic). The latest record of a key holds its whole set of operations, so the
 * topic may be compacted.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "keytype")
@JsonSubTypes({
    // A new kind of key needs an entry here; an unknown keytype name makes deserialization fail.
    @JsonSubTypes.Type(value = SubjectAclKey.class, name = "SUBJECT"),
    @JsonSubTypes.Type(value = GlobalAclKey.class, name = "GLOBAL"),
    @JsonSubTypes.Type(value = NoopKey.class, name = "NOOP")
})
public abstract class SchemaRegistryAclKey {
}
