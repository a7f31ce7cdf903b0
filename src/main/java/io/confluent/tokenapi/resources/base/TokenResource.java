/*
 * Turns JwtProvider results into HTTP responses. Issuing and refreshing produce a signed token,
 * which makeJsonResponse returns both as a JSON body and as a cookie, and signing failures become
 * AuthenticationTokenException.
 */
package io.confluent.tokenapi.resources.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.tokenapi.entities.AuthenticationResponse;
import io.confluent.tokenapi.entities.RefreshTokenRequest;
import io.confluent.tokenapi.exceptions.AuthenticationTokenException;
import io.confluent.tokenapi.jwt.JwtProvider;

import java.util.List;

import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAX-RS resource base class to facilitate support for Token and Token operations.
 */
public class TokenResource {

    private static final Logger log = LoggerFactory.getLogger(TokenResource.class);
    private JwtProvider jwtProvider;
    UriInfo uri;

    public TokenResource(JwtProvider jwtProvider) {
        this.jwtProvider = jwtProvider;
    }

    public Response issueToken(SecurityContext auth,
                               List<String> aud) {
        try {
            // An empty audience list yields an empty array, so the token carries no aud claim.
            String token = jwtProvider.newJwsToken(auth.getUserPrincipal(), aud.toArray(
                new String[0]));
            return makeJsonResponse(token, jwtProvider.tokenLifetime());
        } catch (JoseException e) {
            throw new AuthenticationTokenException("Authentication Token generation failed", e);
        }
    }

    public Response clearToken(){
        // An empty token with max age 0 tells the client to drop its auth_token cookie.
        return makeJsonResponse("", 0);
    }

    public Response refreshToken(SecurityContext auth, RefreshTokenRequest refreshRequest) {
        try {
            // The caller's name becomes the expected subject, so a token issued to someone else
            // fails validation and arrives here as JoseException.
            String token = jwtProvider.refreshToken(auth.getUserPrincipal(),
                refreshRequest.getAccessToken());
            return makeJsonResponse(token, jwtProvider.tokenLifetime());
        } catch (JoseException e) {
            throw new AuthenticationTokenException("Token refresh failed. ", e);
        }
    }


    private Response makeJsonResponse(String token, long tokenLifetime) {
        try {
            // The arguments are path "/", an empty domain and comment, a max age equal to the
            // token lifetime in seconds, then secure and HttpOnly both set to true.
            NewCookie cookie = new NewCookie("auth_token",
                token,
                "/",
                "",
                "",
                (int) tokenLifetime,
                true,
                true);

            // The body repeats the same token and lifetime, typed as Bearer, for clients that do
            // not read the cookie.
            AuthenticationResponse authResp = new AuthenticationResponse(token, "Bearer",
                tokenLifetime);
            ObjectMapper objectMapper = new ObjectMapper();
            String jsonResp = objectMapper.writeValueAsString(authResp);
            return Response.ok(jsonResp)
                .cookie(cookie)
                .build();
        } catch (JsonProcessingException e) {
            throw new AuthenticationTokenException("Authentication Token generation failed", e);
        }
    }
}
