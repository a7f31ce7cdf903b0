/*
 * Answers authorization questions by turning each request into RBAC actions and sending them to
 * the metadata service through RestAuthorizer. configure must run first: it stores the registry,
 * builds the scope once by asking the Kafka brokers for their cluster id, and creates the REST
 * client. bulkAuthorize flattens the actions of all requests into one list and makes a single
 * call. It then walks the results in the same order to fold them back into one answer per request.
 * authorize is a one-element bulk call.
 */
package io.confluent.kafka.schemaregistry.security.authorizer.rbac;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizeRequest;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizerException;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAuthorizer;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.KafkaStore;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;
import io.confluent.security.auth.client.RestAuthorizer;
import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Scope;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Authorizes through a running metadata service (RestAuthorizer, configured with the registry's
 * confluent.metadata.* settings): each operation becomes the RBAC action of
 * SchemaRegistryOperations in the scope of the Kafka cluster of the store and of this registry's
 * cluster (schema.registry.group.id). SCHEMA_READ is allowed when reading one of the subjects that
 * hold the schema is. A bulk request is one call to the service.
 */
public class SchemaRegistryRbacAuthorizer implements SchemaRegistryAuthorizer {

  /**
   * The key of this registry's entry in the scope's cluster map; its value is the group id.
   */
  public static final String SCHEMA_REGISTRY_CLUSTER_TYPE = "schema-registry-cluster";

  private RestAuthorizer restAuthorizer;
  /**
   * Built once in configure and shared by every Action, so a changed group id or cluster id only
   * takes effect after configure runs again.
   */
  private Scope scope;
  /**
   * Used to find the subjects that hold a schema id, for SCHEMA_READ.
   */
  private SchemaRegistry schemaRegistry;

  @Override
  public void configure(SecureSchemaRegistryConfig config, SchemaRegistry schemaRegistry)
      throws AuthorizerException {
    this.schemaRegistry = schemaRegistry;
    // Built before the REST client: if the cluster id cannot be read, configure throws and no
    // RestAuthorizer is created.
    this.scope = schemaRegistryScope(config);
    try {
      restAuthorizer = new RestAuthorizer();
      // The client reads its own settings from all of the registry's original properties.
      restAuthorizer.configure(config.originals());
    } catch (RuntimeException e) {
      throw new AuthorizerException("Could not configure the REST authorizer", e);
    }
  }

  /** The scope of the store's Kafka cluster (asked of its brokers) and of this registry. */
  public static Scope schemaRegistryScope(SchemaRegistryConfig config) throws AuthorizerException {
    Properties props = new Properties();
    // Fills the admin client's properties with the same helper that KafkaStore uses for its
    // clients.
    KafkaStore.addSchemaRegistryConfigsToClientProperties(config, props);
    // try-with-resources closes the admin client whether or not the id arrives.
    try (Admin admin = Admin.create(props)) {
      Map<String, String> clusters = new HashMap<>();
      // Waits at most the store init timeout, in milliseconds, for the brokers' cluster id. A
      // timeout, an interruption or a failure all end in the catch below.
      clusters.put(Scope.KAFKA_CLUSTER_TYPE, admin.describeCluster().clusterId().get(
          config.getInt(SchemaRegistryConfig.KAFKASTORE_INIT_TIMEOUT_CONFIG),
          TimeUnit.MILLISECONDS));
      clusters.put(SCHEMA_REGISTRY_CLUSTER_TYPE,
          config.getString(SchemaRegistryConfig.SCHEMAREGISTRY_GROUP_ID_CONFIG));
      // A two-entry map: the Kafka cluster type maps to the brokers' id, and
      // schema-registry-cluster maps to the group id.
      return new Scope(clusters);
    } catch (Exception e) {
      throw new AuthorizerException("Could not read the Kafka cluster id", e);
    }
  }

  @Override
  public boolean authorize(AuthorizeRequest authorizeRequest) throws AuthorizerException {
    // Routes through bulkAuthorize so that single and bulk checks share one translation and one
    // service call; the list always holds one answer.
    return bulkAuthorize(authorizeRequest.getUser(),
        Collections.singletonList(authorizeRequest)).get(0);
  }

  @Override
  public List<Boolean> bulkAuthorize(Principal principal, List<AuthorizeRequest> requests)
      throws AuthorizerException {
    // Without a name the service cannot be asked, so every request is denied without a call. The
    // list is still mutable, like the normal result.
    if (principal == null || principal.getName() == null) {
      return new ArrayList<>(Collections.nCopies(requests.size(), false));
    }
    // actionsOfRequests remembers how many actions each request contributed. actions is the flat
    // list sent to the service, in the same order.
    List<List<Action>> actionsOfRequests = new ArrayList<>();
    List<Action> actions = new ArrayList<>();
    for (AuthorizeRequest request : requests) {
      List<Action> requestActions = actions(request);
      actionsOfRequests.add(requestActions);
      actions.addAll(requestActions);
    }
    List<AuthorizeResult> results;
    try {
      // An empty action list, for example when every request is AUTHORIZATION_NOT_REQUIRED, skips
      // the call. A principal that is not a KafkaPrincipal is wrapped as User plus its name.
      results = actions.isEmpty() ? Collections.emptyList() : restAuthorizer.authorize(
          principal instanceof KafkaPrincipal ? (KafkaPrincipal) principal
              : new KafkaPrincipal(KafkaPrincipal.USER_TYPE, principal.getName()), actions);
    } catch (RuntimeException e) {
      throw new AuthorizerException("Could not authorize through the metadata service", e);
    }
    List<Boolean> answers = new ArrayList<>();
    // next walks the results in step with the flattened order, so the results must hold one entry
    // per action, in that order.
    int next = 0;
    for (List<Action> requestActions : actionsOfRequests) {
      // A request with no actions stays false. With several actions (SCHEMA_READ over many
      // subjects), one ALLOWED is enough. The inner loop does not stop early because next must
      // move past all of this request's results. Example: action counts [2, 1] with results
      // [DENIED, ALLOWED, DENIED] give [true, false].
      boolean allowed = false;
      for (int i = 0; i < requestActions.size(); i++) {
        allowed |= results.get(next++) == AuthorizeResult.ALLOWED;
      }
      answers.add(allowed);
    }
    return answers;
  }

  /** The request's actions, of which one must be allowed; none when it can't be allowed. */
  private List<Action> actions(AuthorizeRequest request) {
    SchemaRegistryResourceOperation operation = request.getSchemaRegistryResourceOperation();
    List<Action> actions = new ArrayList<>();
    // Becomes one Read per subject that holds the schema. A missing id or a schema with no
    // subjects gives no actions, and so a denial.
    if (operation == SchemaRegistryResourceOperation.SCHEMA_READ) {
      Integer id = request.schemaId();
      if (id != null) {
        schemaRegistry.subjectsOf(id).forEach(subject -> actions.add(action(operation, subject)));
      }
    } else if (SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS.contains(operation)) {
      // Global operations always target the fixed cluster resource name, never a subject.
      actions.add(action(operation, SchemaRegistryOperations.CLUSTER_RESOURCE_NAME));
    } else if (SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.contains(operation)
        && request.getSubject() != null) {
      // A subject operation with a null subject adds nothing and so is denied.
      actions.add(action(operation, request.getSubject()));
    }
    return actions;
  }

  private Action action(SchemaRegistryResourceOperation operation, String resourceName) {
    // resourceTypeFor and operationFor throw for an unmapped operation, but actions calls this
    // only for mapped ones.
    return new Action(scope, SchemaRegistryOperations.resourceTypeFor(operation), resourceName,
        SchemaRegistryOperations.operationFor(operation));
  }

  @Override
  public void shutdown() {
  }
}
