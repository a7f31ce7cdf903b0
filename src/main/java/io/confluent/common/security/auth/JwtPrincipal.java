package io.confluent.common.security.auth;

import java.security.Principal;
import java.util.Objects;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;

/**
 * The principal of a caller authenticated with a JSON web token: named after the token's subject,
 * and keeping the verified claims and the raw token.
 */
public class JwtPrincipal implements Principal {

  private final JwtClaims claims;
  private final String jwt;
  private final String name;

  public JwtPrincipal(JwtClaims claims, String jwt) {
    this.claims = claims;
    this.jwt = jwt;
    try {
      this.name = claims.getSubject();
    } catch (MalformedClaimException e) {
      throw new IllegalArgumentException("Malformed subject claim", e);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  public JwtClaims getClaims() {
    return claims;
  }

  public String getJwt() {
    return jwt;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JwtPrincipal && Objects.equals(jwt, ((JwtPrincipal) o).jwt);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(jwt);
  }

  @Override
  public String toString() {
    return "JwtPrincipal(" + name + ")";
  }
}
