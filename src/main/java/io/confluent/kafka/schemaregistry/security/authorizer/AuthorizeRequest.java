/*
 * Bundles what one authorization check needs into a value that authorizers read through getters:
 * the principal, the subject, the operation and the JAX-RS request context. schemaId derives the
 * schema id from the request path.
 */
package io.confluent.kafka.schemaregistry.security.authorizer;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;

/**
 * One question for a SchemaRegistryAuthorizer: may the user do the operation, on the subject for a
 * subject operation (null for the others), in this request.
 */
public class AuthorizeRequest {

  private final Principal user;
  /**
   * Null for operations that are not about one subject; both authorizers then deny a subject
   * operation.
   */
  private final String subject;
  private final SchemaRegistryResourceOperation schemaRegistryResourceOperation;
  /**
   * Read only by schemaId; when it is null, schemaId gives null.
   */
  private final ContainerRequestContext containerRequestContext;

  public AuthorizeRequest(Principal user, String subject,
                          SchemaRegistryResourceOperation schemaRegistryResourceOperation,
                          ContainerRequestContext containerRequestContext,
                          HttpServletRequest httpServletRequest) {
    this.user = user;
    this.subject = subject;
    this.schemaRegistryResourceOperation = schemaRegistryResourceOperation;
    this.containerRequestContext = containerRequestContext;
  }

  public Principal getUser() {
    return user;
  }

  public String getSubject() {
    return subject;
  }

  public SchemaRegistryResourceOperation getSchemaRegistryResourceOperation() {
    return schemaRegistryResourceOperation;
  }

  /** The id of the schema the request reads by id, such as 7 for GET /schemas/ids/7, or null. */
  public Integer schemaId() {
    // Takes the first value of the path parameter "id"; a path without that parameter gives null.
    String id = containerRequestContext == null ? null
        : containerRequestContext.getUriInfo().getPathParameters().getFirst("id");
    try {
      return id == null ? null : Integer.valueOf(id);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
