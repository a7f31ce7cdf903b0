/*
 * Serves PUT /1.0/authorize in three steps. It validates the request, then checks once per
 * distinct scope that the caller may describe security metadata for the named principal. Finally
 * it hands all actions to the Authorizer in one call and returns its results.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.entities.AuthorizeRequest;
import io.confluent.rbacapi.validation.base.ValidationUtil;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Authorizer;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * Decides actions for a principal, one result per action in order. A caller may ask for itself,
 * or for others in the scopes where it may describe the security metadata. The scopes, resource
 * types and operations of the actions are checked first.
 */
@Path("/1.0")
public class V1AuthorizeResource {

  private final Authorizer authorizer;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  /**
   * Runs the scope, resource type and operation checks; it is V1ValidationUtil unless the
   * protected constructor supplies another.
   */
  private final ValidationUtil validationUtil;

  public V1AuthorizeResource(Authorizer authorizer,
                             SecurityMetadataAuthorizer metadataAuthorizer) {
    this(authorizer, metadataAuthorizer, new V1ValidationUtil());
  }

  protected V1AuthorizeResource(Authorizer authorizer,
                                SecurityMetadataAuthorizer metadataAuthorizer,
                                ValidationUtil validationUtil) {
    this.authorizer = authorizer;
    this.metadataAuthorizer = metadataAuthorizer;
    this.validationUtil = validationUtil;
  }

  @PUT
  @Path("authorize")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public List<AuthorizeResult> authorize(@Context SecurityContext context,
                                         @Valid @NotNull AuthorizeRequest request) {
    // All three checks run before the principal is parsed or any authorization is attempted.
    validationUtil.verifyScope(request);
    validationUtil.verifyResourceType(request);
    validationUtil.verifyOperation(request);
    // SecurityUtils expects a "Type:name" string such as "User:alice" and throws
    // IllegalArgumentException when the colon is missing.
    KafkaPrincipal principal = SecurityUtils.parseKafkaPrincipal(request.userPrincipal);
    // distinct() means one check per scope: five actions spread over two scopes trigger two
    // checks, and all of them run before the Authorizer is called.
    request.actions.stream().map(Action::scope).distinct().forEach(scope ->
        metadataAuthorizer.authorizeSecurityMetadataAccessAllowDescribeSelf(
            context, scope, principal, SecurityMetadataAuthorizer.DESCRIBE_ACCESS));
    return authorizer.authorize(principal, "", request.actions);
  }
}
