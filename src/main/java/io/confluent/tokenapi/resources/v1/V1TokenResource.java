/*
 * JAX-RS resource that exposes the inherited TokenResource operations under /1.0/authenticate. GET
 * issues a token to the authenticated caller, optionally limited to the audiences given as
 * repeated aud query parameters. DELETE clears the token, and POST refresh exchanges the token in
 * the JSON body. Every method only delegates to the base class, so the behavior lives there.
 */
package io.confluent.tokenapi.resources.v1;

import io.confluent.tokenapi.entities.RefreshTokenRequest;
import io.confluent.tokenapi.jwt.JwtProvider;
import io.confluent.tokenapi.resources.base.TokenResource;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

/**
 * Tokens of the CP API flavor: issued to the caller authenticated with basic credentials (or a
 * token), cleared, and refreshed for the token's own subject.
 */
@Path("/1.0/authenticate")
@Produces(MediaType.APPLICATION_JSON)
public class V1TokenResource extends TokenResource {

  public V1TokenResource(JwtProvider jwtProvider) {
    super(jwtProvider);
  }

  @GET
  public Response issueToken(@Context SecurityContext auth, @QueryParam("aud") List<String> aud) {
    return super.issueToken(auth, aud);
  }

  @DELETE
  @Override
  public Response clearToken() {
    return super.clearToken();
  }

  @POST
  @Path("refresh")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response refresh(@Context SecurityContext auth,
                          @Valid @NotNull RefreshTokenRequest refreshRequest) {
    return super.refreshToken(auth, refreshRequest);
  }
}
