/*
 * REST endpoints under /1.0 for centralized ACLs. Each handler first passes the request's scope
 * through authorizedScope, which checks the scope and then the caller's access, before touching
 * the auth store. Creates and deletes then block on the writer's future for at most timeoutNanos,
 * and a timeout, an interruption or a failed future leaves as an exception for the registered
 * mappers to answer.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.AclFilterRequest;
import io.confluent.rbacapi.entities.CreateAclRequest;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.auth.metadata.AuthStore;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.Scope;

import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * Centralized ACLs in a scope: created, searched and deleted. Changes need AlterAccess on the
 * scope's security metadata, searches DescribeAccess; the changes go through the auth store's
 * writer and wait for it at most the configured timeout.
 */
@Path("/1.0")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class V1AclResource {

  private final AuthStore authStore;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  /**
   * One nanosecond limit, unboxed at each wait, bounds every create and delete.
   */
  private final Long timeoutNanos;
  /**
   * Each resource instance creates its own validator instead of receiving one.
   */
  private final V1ValidationUtil validationUtil = new V1ValidationUtil();

  public V1AclResource(AuthStore authStore,
                       SecurityMetadataAuthorizer metadataAuthorizer,
                       Long timeoutNanos) {
    this.authStore = authStore;
    this.metadataAuthorizer = metadataAuthorizer;
    this.timeoutNanos = timeoutNanos;
  }

  /** Creates the ACL bindings; each principal must be a principal, such as "User:bob". */
  @POST
  @Path("acls")
  public void createAcls(@Context SecurityContext context,
                         @Valid @NotNull CreateAclRequest request)
      throws InterruptedException, ExecutionException, TimeoutException {
    // Each binding's principal is parsed only to check it, before the scope is checked or anything
    // is written; one without a type, such as "bob", throws IllegalArgumentException, which
    // Mds400ExceptionMapper answers with 400.
    request.aclBindings.forEach(acl -> SecurityUtils.parseKafkaPrincipal(acl.entry().principal()));
    Scope scope = authorizedScope(context, request.scope,
        SecurityMetadataAuthorizer.ALTER_ACCESS);
    // Waiting makes the request return only after the write completes; a failure arrives as an
    // ExecutionException, which KafkaExecutionExceptionMapper unwraps, and an expired wait as a
    // TimeoutException, which gives 500.
    authStore.writer().createAcls(scope, request.aclBindings).toCompletableFuture()
        .get(timeoutNanos, TimeUnit.NANOSECONDS);
  }

  /** Deletes the ACL bindings that match the filter and returns them. */
  @DELETE
  @Path("acls")
  public Collection<AclBinding> deleteAcls(@Context SecurityContext context,
                                           @Valid @NotNull AclFilterRequest request)
      throws InterruptedException, ExecutionException, TimeoutException {
    Scope scope = authorizedScope(context, request.scope,
        SecurityMetadataAuthorizer.ALTER_ACCESS);
    // Returns the bindings the writer reports deleted, after the same bounded wait as a create.
    return authStore.writer().deleteAcls(scope, request.aclBindingFilter).toCompletableFuture()
        .get(timeoutNanos, TimeUnit.NANOSECONDS);
  }

  /** The ACL bindings that match the filter. */
  @POST
  @Path("acls:search")
  public Collection<AclBinding> searchAcls(@Context SecurityContext context,
                                           @Valid @NotNull AclFilterRequest request) {
    Scope scope = authorizedScope(context, request.scope,
        SecurityMetadataAuthorizer.DESCRIBE_ACCESS);
    // A search reads the auth cache, so it needs only DescribeAccess and involves no write or
    // wait.
    return authStore.authCache().aclBindings(scope, request.aclBindingFilter);
  }

  /**
   * The scope is checked before the caller's access, and it is returned unchanged for the store
   * call that follows.
   */
  private Scope authorizedScope(SecurityContext context, Scope scope, Operation operation) {
    validationUtil.verifyScope(scope);
    metadataAuthorizer.authorizeSecurityMetadataAccess(context, scope, operation);
    return scope;
  }
}
