package io.confluent.auditlogapi.authorizer;

import io.confluent.security.authorizer.Authorizer;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Decides who may read and change the audit log configuration: of the metadata cluster, and of
 * the Kafka clusters registered in the cluster registry (their ids are supplied on each call).
 */
public class AuditLogConfigAuthorizer {

  private final Authorizer authorizer;
  private final String metadataClusterId;
  private final Supplier<Set<String>> registeredKafkaClusterIds;

  public AuditLogConfigAuthorizer(Authorizer authorizer, String metadataClusterId,
                                  Supplier<Set<String>> registeredKafkaClusterIds) {
    this.authorizer = authorizer;
    this.metadataClusterId = metadataClusterId;
    this.registeredKafkaClusterIds = registeredKafkaClusterIds;
  }
}
