/*
 * Answers GET /permissions with a single bulk call to the authorizer. The call covers every global
 * operation and every subject operation on every subject. Requests are collected in a list whose
 * indexes line up with the list of answers. The allowed ones are then grouped into sorted sets and
 * maps, so the JSON comes out in a stable order. The number of requests is the number of subjects
 * times the number of subject operations, plus the global ones.
 */
package io.confluent.kafka.schemaregistry.security.permissions;

import io.confluent.kafka.schemaregistry.rest.exceptions.RestSchemaRegistryException;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizeRequest;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizerException;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAuthorizer;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.security.Principal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;

/**
 * GET /permissions: what the caller is allowed, as {"global": [operations], "subjects":
 * {"subject": [operations]}}, over the global operations and the subject operations on each
 * subject of the registry (a subject without any is left out).
 */
@Path("/permissions")
@Produces({"application/vnd.schemaregistry.v1+json", "application/json"})
public class PermissionsResource {

  private final SchemaRegistryAuthorizer authorizer;
  private final SchemaRegistry schemaRegistry;

  public PermissionsResource(SchemaRegistryAuthorizer authorizer, SchemaRegistry schemaRegistry) {
    this.authorizer = authorizer;
    this.schemaRegistry = schemaRegistry;
  }

  @GET
  public Map<String, Object> getPermissions(@Context ContainerRequestContext requestContext,
                                            @Context HttpServletRequest httpServletRequest) {
    // JAX-RS returns a null principal for an unauthenticated caller, and it is passed on
    // unchanged.
    Principal principal = requestContext.getSecurityContext().getUserPrincipal();
    List<AuthorizeRequest> requests = new ArrayList<>();
    // Global requests carry a null subject, which is how the loop below tells them apart from
    // subject requests.
    SchemaRegistryResourceOperation.GLOBAL_RESOURCE_OPERATIONS.forEach(operation -> requests.add(
        new AuthorizeRequest(principal, null, operation, requestContext, httpServletRequest)));
    // Every subject is checked. With 10 subjects and 4 entries in SUBJECT_RESOURCE_OPERATIONS,
    // this adds 40 requests; a registry with no subjects yields only global requests.
    for (String subject : schemaRegistry.subjects()) {
      SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.forEach(operation ->
          requests.add(new AuthorizeRequest(principal, subject, operation, requestContext,
              httpServletRequest)));
    }
    List<Boolean> allowed;
    try {
      // Answers are read by index, so bulkAuthorize must return one Boolean per request, in the
      // same order.
      allowed = authorizer.bulkAuthorize(principal, requests);
    } catch (AuthorizerException e) {
      // An authorizer failure fails the whole request rather than returning a partial answer.
      throw new RestSchemaRegistryException("error authorizing the resource", e);
    }
    // TreeSet orders operations by enum order, and TreeMap orders subjects by name.
    Set<SchemaRegistryResourceOperation> global = new TreeSet<>();
    Map<String, Set<SchemaRegistryResourceOperation>> subjects = new TreeMap<>();
    for (int i = 0; i < requests.size(); i++) {
      AuthorizeRequest request = requests.get(i);
      if (!allowed.get(i)) {
        continue;
      }
      if (request.getSubject() == null) {
        global.add(request.getSchemaRegistryResourceOperation());
      } else {
        // A subject gets an entry only on its first allowed operation, so a subject with none
        // never appears.
        subjects.computeIfAbsent(request.getSubject(), s -> new TreeSet<>())
            .add(request.getSchemaRegistryResourceOperation());
      }
    }
    // LinkedHashMap keeps "global" before "subjects" in the output.
    Map<String, Object> permissions = new LinkedHashMap<>();
    permissions.put("global", global);
    permissions.put("subjects", subjects);
    return permissions;
  }
}
