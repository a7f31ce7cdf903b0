/*
 * Inherits every token endpoint of V1TokenResource unchanged and only remounts them under
 * /v2alpha1/authenticate, so any change to V1 also applies here.
 */
package io.confluent.tokenapi.resources.v2;

import io.confluent.tokenapi.jwt.JwtProvider;
import io.confluent.tokenapi.resources.v1.V1TokenResource;

import javax.ws.rs.Path;

/**
 * Tokens of the CC API flavor, the same as V1TokenResource's under "/v2alpha1".
 */
@Path("/v2alpha1/authenticate")
public class V2TokenResource extends V1TokenResource {

  public V2TokenResource(JwtProvider jwtProvider) {
    super(jwtProvider);
  }
}
