/*
 * Answers two lookups by reading the AuthCache: which principals hold a role across a scope and
 * its known sub-scopes, and which role bindings a principal may manage. Both take an MdsScope in
 * the body, and resolve() validates it and resolves it through the cluster registry before
 * anything is read. The first lookup narrows the scopes to those the caller may describe. The
 * second authorizes the caller against the target principal and delegates to a
 * ManagedRoleBindingsBuilder built over the same cache.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.ManagedRoleBindings;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.services.ManagedRoleBindingsBuilder;
import io.confluent.rbacapi.utils.ScopeUtils;
import io.confluent.rbacapi.validation.base.ValidationUtil;
import io.confluent.rbacapi.validation.v1.V1ValidPrincipal;
import io.confluent.rbacapi.validation.v1.V1ValidResourceType;
import io.confluent.rbacapi.validation.v1.V1ValidRole;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * Lookups: the principals holding a role in a scope, and the role bindings a caller may manage.
 */
@Path("/1.0")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class V1LookupResource {

  private final AuthCache authCache;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final ClusterRegistryService clusterRegistryService;
  /**
   * It is V1ValidationUtil by default; the protected constructor accepts another implementation.
   */
  private final ValidationUtil validationUtil;
  private final ManagedRoleBindingsBuilder managedRoleBindingsBuilder;

  public V1LookupResource(AuthCache authCache,
                          SecurityMetadataAuthorizer metadataAuthorizer,
                          ClusterRegistryService clusterRegistryService) {
    this(authCache, metadataAuthorizer, clusterRegistryService, new V1ValidationUtil());
  }

  protected V1LookupResource(AuthCache authCache,
                             SecurityMetadataAuthorizer metadataAuthorizer,
                             ClusterRegistryService clusterRegistryService,
                             ValidationUtil validationUtil) {
    this.authCache = authCache;
    this.metadataAuthorizer = metadataAuthorizer;
    this.clusterRegistryService = clusterRegistryService;
    this.validationUtil = validationUtil;
    // Built over the same AuthCache the lookups read, so both see the same bindings.
    this.managedRoleBindingsBuilder = new ManagedRoleBindingsBuilder(authCache);
  }

  /**
   * The principals bound to the role in the scope and the known scopes within it, sorted; only
   * the scopes where the caller may describe the security metadata are searched.
   */
  @POST
  @Path("lookup/role/{roleName}")
  public List<String> principalsWithRole(@Context SecurityContext context,
                                         @PathParam("roleName") @V1ValidRole String roleName,
                                         MdsScope mdsScope) {
    Scope scope = resolve(mdsScope);
    // Starts from every known scope contained in the resolved one and keeps those the caller is
    // allowed to describe.
    Set<Scope> scopes = ScopeUtils.securityMetadataAuthorizedScopesAllowDescribeSelf(
        ScopeUtils.knownContainedScopes(scope, authCache), null, context,
        SecurityMetadataAuthorizer.DESCRIBE_ACCESS, metadataAuthorizer);
    // Role names must match exactly. distinct() collapses a principal bound in several scopes, so
    // User:bob bound in two scopes appears once, and the strings are then sorted.
    return authCache.rbacRoleBindings(scopes).stream()
        .filter(binding -> binding.role().equals(roleName))
        .map(binding -> binding.principal().toString())
        .distinct().sorted().collect(Collectors.toList());
  }

  /** The role bindings in the scope (and its parents) that the principal may manage. */
  @POST
  @Path("lookup/managed/rolebindings/principal/{principal}")
  public ManagedRoleBindings managedRoleBindings(
      @Context SecurityContext context,
      @PathParam("principal") @V1ValidPrincipal String principal,
      @QueryParam("resourceType") @DefaultValue("All") @V1ValidResourceType String resourceType,
      MdsScope mdsScope) {
    // Parsed first, so a malformed principal fails before the scope is validated or resolved.
    KafkaPrincipal target = SecurityUtils.parseKafkaPrincipal(principal);
    Scope scope = resolve(mdsScope);
    metadataAuthorizer.authorizeSecurityMetadataAccessAllowDescribeSelf(context, scope, target,
        SecurityMetadataAuthorizer.DESCRIBE_ACCESS);
    // With no query parameter the resource type is the literal "All".
    return managedRoleBindingsBuilder.build(scope, target, new ResourceType(resourceType));
  }

  private Scope resolve(MdsScope mdsScope) {
    // Validation comes before resolution, so an invalid scope is rejected before the cluster
    // registry is consulted.
    validationUtil.verifyMdsScope(mdsScope);
    return ScopeUtils.resolveScope(mdsScope, clusterRegistryService);
  }
}
