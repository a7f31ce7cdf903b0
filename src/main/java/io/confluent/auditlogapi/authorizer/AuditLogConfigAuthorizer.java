/*
 * Checks one operation on every cluster the audit log configuration covers, in a single authorizer
 * call, and throws at the first cluster where it is not allowed. The cluster id set is rebuilt
 * from the supplier on each call, so clusters registered since the last call are included.
 */
package io.confluent.auditlogapi.authorizer;

import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.kafka.common.errors.AuthorizationException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Decides who may read and change the audit log configuration: of the metadata cluster, and of
 * the Kafka clusters registered in the cluster registry (their ids are supplied on each call).
 * The configuration applies to all of them, so reading it takes DescribeConfigs, and changing it
 * AlterConfigs, on the Kafka cluster of each.
 */
public class AuditLogConfigAuthorizer {

  /**
   * These constants name the resource and operation of every action: the cluster resource
   * "kafka-cluster" within the scope of one Kafka cluster.
   */
  public static final ResourceType CLUSTER = new ResourceType("Cluster");
  public static final String CLUSTER_NAME = "kafka-cluster";
  public static final Operation DESCRIBE_CONFIGS = new Operation("DescribeConfigs");
  public static final Operation ALTER_CONFIGS = new Operation("AlterConfigs");

  private final Authorizer authorizer;
  private final String metadataClusterId;
  /**
   * Read on every call rather than once, so the set may change between calls.
   */
  private final Supplier<Set<String>> registeredKafkaClusterIds;

  public AuditLogConfigAuthorizer(Authorizer authorizer, String metadataClusterId,
                                  Supplier<Set<String>> registeredKafkaClusterIds) {
    this.authorizer = authorizer;
    this.metadataClusterId = metadataClusterId;
    this.registeredKafkaClusterIds = registeredKafkaClusterIds;
  }

  /** Throws AuthorizationException unless the principal may read the configuration. */
  public void authorizeRead(KafkaPrincipal principal, String host) {
    authorize(principal, host, DESCRIBE_CONFIGS);
  }

  /** Throws AuthorizationException unless the principal may change the configuration. */
  public void authorizeWrite(KafkaPrincipal principal, String host) {
    authorize(principal, host, ALTER_CONFIGS);
  }

  private void authorize(KafkaPrincipal principal, String host, Operation operation) {
    // TreeSet sorts the ids and drops duplicates, so the metadata cluster is checked once even
    // when it is also registered, and the actions come in a stable order.
    Set<String> clusterIds = new TreeSet<>(registeredKafkaClusterIds.get());
    clusterIds.add(metadataClusterId);
    // One action per cluster id; with ids {"a", "m"}, where "m" is the metadata cluster, two
    // actions are built, "a" first.
    List<Action> actions = clusterIds.stream()
        .map(id -> new Action(Scope.kafkaClusterScope(id), CLUSTER, CLUSTER_NAME, operation))
        .collect(Collectors.toList());
    List<AuthorizeResult> results = authorizer.authorize(principal, host, actions);
    // Results are matched to actions by position. Any result other than ALLOWED rejects the whole
    // call, and the message names that action's scope.
    for (int i = 0; i < actions.size(); i++) {
      if (results.get(i) != AuthorizeResult.ALLOWED) {
        throw new AuthorizationException(principal + " may not " + operation.name()
            + " the audit log configuration of " + actions.get(i).scope());
      }
    }
  }
}
