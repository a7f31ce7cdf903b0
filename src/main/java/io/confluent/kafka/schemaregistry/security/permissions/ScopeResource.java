/*
 * Answers GET /scope with the registry's RBAC scope. The scope is worked out from the
 * configuration on the first request and kept for every later one.
 */
package io.confluent.kafka.schemaregistry.security.permissions;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.rest.exceptions.RestSchemaRegistryException;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizerException;
import io.confluent.kafka.schemaregistry.security.authorizer.rbac.SchemaRegistryRbacAuthorizer;
import io.confluent.security.authorizer.Scope;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * GET /scope: the RBAC scope of this registry, {"clusters": {"kafka-cluster": "...",
 * "schema-registry-cluster": "..."}}, as role bindings for it name it.
 */
@Path("/scope")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
public class ScopeResource {

  private final SchemaRegistryConfig config;
  // volatile, so a scope set by one request thread is seen by the others. Two concurrent first
  // requests may both compute it, and the last write stays.
  private volatile Scope scope;

  public ScopeResource(SchemaRegistryConfig config) {
    this.config = config;
  }

  @GET
  public Map<String, Map<String, String>> getScope() {
    // A failed lookup is not stored, so the next request tries again.
    if (scope == null) {
      try {
        scope = SchemaRegistryRbacAuthorizer.schemaRegistryScope(config);
      } catch (AuthorizerException e) {
        throw new RestSchemaRegistryException("Could not find the scope of the registry", e);
      }
    }
    // Only the scope's clusters map is returned, wrapped under "clusters".
    return Collections.singletonMap("clusters", scope.clusters());
  }
}
