/*
 * Serves one POST endpoint that asks RoleBindingProcessing which resources of a type a principal
 * may act on with an operation within a scope. First the principal is parsed, then the body's
 * MdsScope is validated and resolved through the cluster registry. Next the caller is authorized
 * to describe that principal in that scope, and only then are the guidelines computed.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.services.RoleBindingProcessing;
import io.confluent.rbacapi.utils.ScopeUtils;
import io.confluent.rbacapi.validation.v1.V1ValidOperation;
import io.confluent.rbacapi.validation.v1.V1ValidPrincipal;
import io.confluent.rbacapi.validation.v1.V1ValidResourceType;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import javax.ws.rs.Consumes;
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
 * The resources on which a principal may perform an operation.
 */
@Path("/1.0")
public class V1OperationsResource {

  private final RoleBindingProcessing roleBindingProcessing;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  private final ClusterRegistryService clusterRegistryService;
  /**
   * Created for each instance, not injected.
   */
  private final V1ValidationUtil validationUtil = new V1ValidationUtil();

  public V1OperationsResource(RoleBindingProcessing roleBindingProcessing,
                              SecurityMetadataAuthorizer metadataAuthorizer,
                              ClusterRegistryService clusterRegistryService) {
    this.roleBindingProcessing = roleBindingProcessing;
    this.metadataAuthorizer = metadataAuthorizer;
    this.clusterRegistryService = clusterRegistryService;
  }

  /** ANY resource of the type, SOME (with their patterns) or NONE. */
  @POST
  @Path("principals/{principal}/resourceType/{resourceType}/operation/{operation}")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public RoleBindingProcessing.OperationGuidelines guidelines(
      @Context SecurityContext context,
      @PathParam("principal") @V1ValidPrincipal String principal,
      @PathParam("resourceType") @V1ValidResourceType String resourceType,
      @PathParam("operation") @V1ValidOperation String operation,
      MdsScope mdsScope) {
    // Parsed before anything else, so a malformed principal string fails before scope validation
    // and authorization.
    KafkaPrincipal target = SecurityUtils.parseKafkaPrincipal(principal);
    validationUtil.verifyMdsScope(mdsScope);
    Scope scope = ScopeUtils.resolveScope(mdsScope, clusterRegistryService);
    // The caller passes if it may describe security metadata in the scope or is itself the target
    // principal.
    metadataAuthorizer.authorizeSecurityMetadataAccessAllowDescribeSelf(context, scope, target,
        SecurityMetadataAuthorizer.DESCRIBE_ACCESS);
    // The path strings are wrapped in ResourceType and Operation only here, after authorization.
    return roleBindingProcessing.guidelines(target, new ResourceType(resourceType), scope,
        new Operation(operation));
  }
}
