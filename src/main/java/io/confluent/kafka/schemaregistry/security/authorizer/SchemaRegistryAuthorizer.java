/*
 * The contract each authorizer implements: configure once with the registry config and store, then
 * answer authorize or bulkAuthorize for each request, and shutdown at the end.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether a principal may do an operation in the schema registry. The AuthorizationFilter
 * makes the class named by confluent.schema.registry.authorizer.class with its no-argument
 * constructor and configures it once.
 */
public interface SchemaRegistryAuthorizer {

  void configure(SecureSchemaRegistryConfig config, SchemaRegistry schemaRegistry)
      throws AuthorizerException;

  boolean authorize(AuthorizeRequest authorizeRequest) throws AuthorizerException;

  /** One answer per request, in the order of the requests. */
  default List<Boolean> bulkAuthorize(Principal principal, List<AuthorizeRequest> requests)
      throws AuthorizerException {
    // Calls authorize once per request in list order, so answer i belongs to request i. An
    // exception on any request aborts the whole batch. The principal argument is not read here,
    // because each request carries its own user.
    List<Boolean> answers = new ArrayList<>();
    for (AuthorizeRequest request : requests) {
      answers.add(authorize(request));
    }
    return answers;
  }

  /** Releases what configure took. */
  void shutdown();
}
