/*
 * Checks whether a principal may read or change the security metadata of a scope. It asks the
 * broker's Authorizer about a single action on the resource named SECURITY_METADATA_NAME of type
 * SECURITY_METADATA. Being allowed in the requested scope or in the metadata cluster's scope is
 * enough. The throwing methods first turn the JAX-RS SecurityContext into a KafkaPrincipal, then
 * report a denial as AuthorizationException.
 */
package io.confluent.rbacapi.authorizer;

import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import java.security.Principal;
import java.util.Collections;

import javax.ws.rs.core.SecurityContext;

import org.apache.kafka.common.errors.AuthorizationException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

/**
 * Decides who may read and change the security metadata (role bindings, ACLs, the authorization
 * of others) of a scope: a caller allowed the operation (DescribeAccess to read, AlterAccess to
 * write) on the SecurityMetadata resource of that scope, or of the metadata cluster's scope,
 * which covers every scope.
 */
public class SecurityMetadataAuthorizer {

  /**
   * These names are what role bindings and ACLs must use to grant this access; changing any of
   * them changes which grants match.
   */
  public static final ResourceType SECURITY_METADATA = new ResourceType("SecurityMetadata");
  public static final String SECURITY_METADATA_NAME = "security-metadata";
  public static final Operation DESCRIBE_ACCESS = new Operation("DescribeAccess");
  public static final Operation ALTER_ACCESS = new Operation("AlterAccess");

  private final Authorizer authorizer;
  /**
   * Checked as a fallback for every scope, so a grant here covers them all.
   */
  private final Scope metadataClusterScope;

  public SecurityMetadataAuthorizer(Authorizer authorizer, Scope metadataClusterScope) {
    this.authorizer = authorizer;
    this.metadataClusterScope = metadataClusterScope;
  }

  /** The authenticated caller as a user principal; ANONYMOUS without authentication. */
  public static KafkaPrincipal userPrincipal(SecurityContext context) {
    // A null context and a null principal both give ANONYMOUS. Otherwise the principal always has
    // type User, whatever its authenticated name.
    Principal principal = context == null ? null : context.getUserPrincipal();
    return principal == null ? KafkaPrincipal.ANONYMOUS
        : new KafkaPrincipal(KafkaPrincipal.USER_TYPE, principal.getName());
  }

  /** Whether the principal may perform the operation on the security metadata of the scope. */
  public boolean isAuthorized(KafkaPrincipal principal, Scope scope, Operation operation) {
    // The second authorizer call is made only when the first denies. A caller allowed only on the
    // metadata cluster therefore costs two calls per check.
    return allowed(principal, scope, operation)
        || allowed(principal, metadataClusterScope, operation);
  }

  /** Throws AuthorizationException unless the caller may perform the operation in the scope. */
  public void authorizeSecurityMetadataAccess(SecurityContext context, Scope scope,
                                              Operation operation) {
    KafkaPrincipal caller = userPrincipal(context);
    if (!isAuthorized(caller, scope, operation)) {
      throw new AuthorizationException(caller + " is not authorized to " + operation.name()
          + " in " + scope);
    }
  }

  /**
   * As authorizeSecurityMetadataAccess, but a caller may always describe its own security
   * metadata.
   */
  public void authorizeSecurityMetadataAccessAllowDescribeSelf(SecurityContext context,
                                                               Scope scope,
                                                               KafkaPrincipal targetPrincipal,
                                                               Operation operation) {
    KafkaPrincipal caller = userPrincipal(context);
    // The comparison includes the principal type. Only DescribeAccess is exempt, so changing one's
    // own metadata still needs AlterAccess.
    if (DESCRIBE_ACCESS.equals(operation) && caller.equals(targetPrincipal)) {
      return;
    }
    authorizeSecurityMetadataAccess(context, scope, operation);
  }

  private boolean allowed(KafkaPrincipal principal, Scope scope, Operation operation) {
    Action action = new Action(scope, SECURITY_METADATA, SECURITY_METADATA_NAME, operation);
    // One action is sent, so the result has one entry, read with get(0). Any result other than
    // ALLOWED counts as a denial.
    return authorizer.authorize(principal, "", Collections.singletonList(action)).get(0)
        == AuthorizeResult.ALLOWED;
  }
}
