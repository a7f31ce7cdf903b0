/*
 * Serves V1AuthorizeResource's authorization endpoints under /v2alpha1, changing only the
 * ValidationUtil that the parent checks requests with.
 */
package io.confluent.rbacapi.resources.v2;

import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.resources.v1.V1AuthorizeResource;
import io.confluent.rbacapi.validation.v2.V2ValidationUtil;
import io.confluent.security.authorizer.Authorizer;

import javax.ws.rs.Path;

/**
 * Authorization of the CC API flavor, as V1AuthorizeResource's, with scopes checked by
 * V2ValidMdsScope.
 */
@Path("/v2alpha1")
public class V2AuthorizeResource extends V1AuthorizeResource {

  public V2AuthorizeResource(Authorizer authorizer, SecurityMetadataAuthorizer metadataAuthorizer) {
    // The authorizers go to the parent unchanged; V2ValidationUtil is the only difference from the
    // v1 flavor.
    super(authorizer, metadataAuthorizer, new V2ValidationUtil());
  }
}
