/*
 * Handles the /1.0/principals endpoints: four writes that add or remove cluster-level and
 * resource-level role bindings, and two reads that list a principal's role names or resource
 * patterns. Each write resolves and authorizes its scope through scopeToAlter or
 * resourcesScopeToAlter. It then starts the change on authStore.writer() and blocks in await()
 * until the change completes or timeoutNanos passes. Each read goes through bindingsToDescribe,
 * which authorizes the caller and then filters the cached bindings of the scope down to the target
 * principal.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.comparators.MdsResourcePatternComparator;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.entities.ResourcesRequest;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.services.ManagedRoleBindingsBuilder;
import io.confluent.rbacapi.utils.ScopeUtils;
import io.confluent.rbacapi.validation.base.ValidationUtil;
import io.confluent.rbacapi.validation.v1.V1ValidPrincipal;
import io.confluent.rbacapi.validation.v1.V1ValidRole;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.auth.metadata.AuthStore;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.RoleBinding;

import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * Role bindings of principals: added, removed and listed in a scope. Writes need AlterAccess on
 * the scope's security metadata, or, for resource role bindings, on every resource pattern of the
 * request (as the managed lookup marks them alterable); reads DescribeAccess (or the caller asking
 * about itself). The writes go through the auth store's writer and wait for it at most the
 * configured timeout.
 */
@Path("/1.0")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class V1PrincipalsResource {

  private final AuthStore authStore;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  /**
   * The upper bound on each write's wait in await(); it is unboxed there, so it must not be null.
   */
  private final Long timeoutNanos;
  private final ClusterRegistryService clusterRegistryService;
  /**
   * Shared by every endpoint; it is V1ValidationUtil unless the protected constructor supplies
   * another.
   */
  private final ValidationUtil validationUtil;
  private final ManagedRoleBindingsBuilder managedRoleBindingsBuilder;

  public V1PrincipalsResource(AuthStore authStore,
                              SecurityMetadataAuthorizer metadataAuthorizer,
                              Long timeoutNanos,
                              ClusterRegistryService clusterRegistryService) {
    this(authStore, metadataAuthorizer, timeoutNanos, clusterRegistryService,
        new V1ValidationUtil());
  }

  protected V1PrincipalsResource(AuthStore authStore,
                                 SecurityMetadataAuthorizer metadataAuthorizer,
                                 Long timeoutNanos,
                                 ClusterRegistryService clusterRegistryService,
                                 ValidationUtil validationUtil) {
    this.authStore = authStore;
    this.metadataAuthorizer = metadataAuthorizer;
    this.timeoutNanos = timeoutNanos;
    this.clusterRegistryService = clusterRegistryService;
    this.validationUtil = validationUtil;
    // Calls authStore.authCache() once, at construction; the builder keeps the cache returned at
    // this point.
    this.managedRoleBindingsBuilder = new ManagedRoleBindingsBuilder(authStore.authCache());
  }

  @POST
  @Path("principals/{principal}/roles/{roleName}")
  public void addRoleBinding(@Context SecurityContext context,
                             @PathParam("principal") @V1ValidPrincipal String principal,
                             @PathParam("roleName") @V1ValidRole String roleName,
                             MdsScope mdsScope)
      throws InterruptedException, ExecutionException, TimeoutException {
    // The scope is validated, resolved and authorized before the writer is called.
    Scope scope = scopeToAlter(context, mdsScope);
    // Blocks the request thread until the writer's stage completes or the timeout expires.
    await(authStore.writer().addClusterRoleBinding(
        SecurityUtils.parseKafkaPrincipal(principal), roleName, scope));
  }

  @DELETE
  @Path("principals/{principal}/roles/{roleName}")
  public void removeRoleBinding(@Context SecurityContext context,
                                @PathParam("principal") @V1ValidPrincipal String principal,
                                @PathParam("roleName") @V1ValidRole String roleName,
                                MdsScope mdsScope)
      throws InterruptedException, ExecutionException, TimeoutException {
    Scope scope = scopeToAlter(context, mdsScope);
    // Removal takes no resource patterns, unlike removeResourceRoleBinding.
    await(authStore.writer().removeRoleBinding(
        SecurityUtils.parseKafkaPrincipal(principal), roleName, scope));
  }

  @POST
  @Path("principals/{principal}/roles/{roleName}/bindings")
  public void addResourceRoleBinding(@Context SecurityContext context,
                                     @PathParam("principal") @V1ValidPrincipal String principal,
                                     @PathParam("roleName") @V1ValidRole String roleName,
                                     @Valid @NotNull ResourcesRequest request)
      throws InterruptedException, ExecutionException, TimeoutException {
    // The scope comes from request.mdsScope, in the same body as the resource patterns.
    Scope scope = resourcesScopeToAlter(context, roleName, request);
    // The patterns written are the same ones that were checked for alter access.
    await(authStore.writer().addResourceRoleBinding(
        SecurityUtils.parseKafkaPrincipal(principal), roleName, scope, request.resourcePatterns));
  }

  @DELETE
  @Path("principals/{principal}/roles/{roleName}/bindings")
  public void removeResourceRoleBinding(@Context SecurityContext context,
                                        @PathParam("principal") @V1ValidPrincipal String principal,
                                        @PathParam("roleName") @V1ValidRole String roleName,
                                        @Valid @NotNull ResourcesRequest request)
      throws InterruptedException, ExecutionException, TimeoutException {
    Scope scope = resourcesScopeToAlter(context, roleName, request);
    await(authStore.writer().removeResourceRoleBinding(
        SecurityUtils.parseKafkaPrincipal(principal), roleName, scope, request.resourcePatterns));
  }

  /** The names of the roles bound to the principal in the scope, sorted. */
  @POST
  @Path("principals/{principal}/roleNames")
  public List<String> roleNames(@Context SecurityContext context,
                                @PathParam("principal") @V1ValidPrincipal String principal,
                                MdsScope mdsScope) {
    KafkaPrincipal target = SecurityUtils.parseKafkaPrincipal(principal);
    // distinct() collapses a role that has several bindings for the principal to one name before
    // sorting.
    return bindingsToDescribe(context, target, mdsScope).stream()
        .map(RoleBinding::role).distinct().sorted().collect(Collectors.toList());
  }

  /** The resource patterns the role is bound on for the principal in the scope. */
  @POST
  @Path("principals/{principal}/roles/{roleName}/resources")
  public List<ResourcePattern> resources(@Context SecurityContext context,
                                         @PathParam("principal") @V1ValidPrincipal String principal,
                                         @PathParam("roleName") @V1ValidRole String roleName,
                                         MdsScope mdsScope) {
    KafkaPrincipal target = SecurityUtils.parseKafkaPrincipal(principal);
    // Patterns from every binding of the role are concatenated and sorted by
    // MdsResourcePatternComparator. Unlike roleNames, no duplicates are removed.
    return bindingsToDescribe(context, target, mdsScope).stream()
        .filter(binding -> binding.role().equals(roleName))
        .flatMap(binding -> binding.resources().stream())
        .sorted(MdsResourcePatternComparator.getInstance())
        .collect(Collectors.toList());
  }

  /**
   * Cluster-level writes need ALTER_ACCESS on the whole scope, and there is no exception here for
   * a caller acting on itself.
   */
  private Scope scopeToAlter(SecurityContext context, MdsScope mdsScope) {
    validationUtil.verifyMdsScope(mdsScope);
    Scope scope = ScopeUtils.resolveScope(mdsScope, clusterRegistryService);
    metadataAuthorizer.authorizeSecurityMetadataAccess(context, scope,
        SecurityMetadataAuthorizer.ALTER_ACCESS);
    return scope;
  }

  /**
   * Seven validation checks run in this order, all before the scope is resolved.
   */
  private Scope resourcesScopeToAlter(SecurityContext context, String roleName,
                                      ResourcesRequest request) {
    validationUtil.verifyScope(request);
    validationUtil.verifyResourceType(request);
    validationUtil.verifyPatternType(request);
    validationUtil.verifyResourcePattern(request);
    validationUtil.verifyRoleResourceType(roleName, request);
    validationUtil.verifyScopeResourceType(request);
    validationUtil.verifyMdsScope(request.mdsScope);
    Scope scope = ScopeUtils.resolveScope(request.mdsScope, clusterRegistryService);
    // The scope-wide ALTER_ACCESS check runs only when canAlterAccess returns false. The principal
    // given to the builder is the caller's, not the one in the path.
    if (!managedRoleBindingsBuilder.canAlterAccess(scope,
        SecurityMetadataAuthorizer.userPrincipal(context), request.resourcePatterns)) {
      metadataAuthorizer.authorizeSecurityMetadataAccess(context, scope,
          SecurityMetadataAuthorizer.ALTER_ACCESS);
    }
    return scope;
  }

  /**
   * Authorizes the caller against target, with self-access allowed, then reads the scope's
   * bindings from the cache and keeps those whose principal equals target.
   */
  private List<RoleBinding> bindingsToDescribe(SecurityContext context, KafkaPrincipal target,
                                               MdsScope mdsScope) {
    validationUtil.verifyMdsScope(mdsScope);
    Scope scope = ScopeUtils.resolveScope(mdsScope, clusterRegistryService);
    metadataAuthorizer.authorizeSecurityMetadataAccessAllowDescribeSelf(context, scope, target,
        SecurityMetadataAuthorizer.DESCRIBE_ACCESS);
    return authStore.authCache().rbacRoleBindings(scope).stream()
        .filter(binding -> binding.principal().equals(target))
        .collect(Collectors.toList());
  }

  /**
   * get() with a timeout does not cancel the write, so after a TimeoutException the change may
   * still be applied later. A failed write surfaces as an ExecutionException wrapping its cause.
   * With timeoutNanos of 30_000_000_000 the request waits at most 30 seconds.
   */
  private void await(CompletionStage<?> write)
      throws InterruptedException, ExecutionException, TimeoutException {
    write.toCompletableFuture().get(timeoutNanos, TimeUnit.NANOSECONDS);
  }
}
