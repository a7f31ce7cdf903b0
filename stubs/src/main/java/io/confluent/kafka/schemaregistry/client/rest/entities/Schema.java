/*
 * Stand-in for the schema registry's schema entity (the schema registry is a host program that is
 * not to be had): a schema registered under a subject, with its version and global id, as the
 * REST API shows it.
 */
package io.confluent.kafka.schemaregistry.client.rest.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Schema {

  private final String subject;
  private final Integer version;
  private final Integer id;
  private final String schema;

  @JsonCreator
  public Schema(@JsonProperty("subject") String subject, @JsonProperty("version") Integer version,
                @JsonProperty("id") Integer id, @JsonProperty("schema") String schema) {
    this.subject = subject;
    this.version = version;
    this.id = id;
    this.schema = schema;
  }

  @JsonProperty("subject")
  public String getSubject() {
    return subject;
  }

  @JsonProperty("version")
  public Integer getVersion() {
    return version;
  }

  @JsonProperty("id")
  public Integer getId() {
    return id;
  }

  @JsonProperty("schema")
  public String getSchema() {
    return schema;
  }
}
