/*
 * Stand-in for the security plug-in's bearer token (not to be had): a JSON web token as the
 * metadata service issued it, read without verification (the client holds no key): subject,
 * issued-at and expiry claims.
 */
package io.confluent.security.auth.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.Set;

import org.apache.kafka.common.security.oauthbearer.OAuthBearerToken;

public class JwtBearerToken implements OAuthBearerToken {

  private final String value;
  private final String principalName;
  private final long startTimeMs;
  private final long lifetimeMs;

  /**
   * @throws IllegalArgumentException when the token is not a JWT with sub and exp claims
   */
  public JwtBearerToken(String value) {
    this.value = value;
    String[] parts = value.split("\\.");
    try {
      JsonNode claims = new ObjectMapper().readTree(Base64.getUrlDecoder().decode(parts[1]));
      if (!claims.hasNonNull("sub") || !claims.hasNonNull("exp")) {
        throw new IllegalArgumentException("The token has no sub or exp claim");
      }
      this.principalName = claims.get("sub").asText();
      this.lifetimeMs = claims.get("exp").asLong() * 1000;
      this.startTimeMs = claims.hasNonNull("iat")
          ? claims.get("iat").asLong() * 1000 : System.currentTimeMillis();
    } catch (IOException | ArrayIndexOutOfBoundsException e) {
      throw new IllegalArgumentException("Not a JSON web token", e);
    }
  }

  @Override
  public String value() {
    return value;
  }

  @Override
  public Set<String> scope() {
    return Collections.emptySet();
  }

  /** The expiry, in milliseconds since the epoch. */
  @Override
  public long lifetimeMs() {
    return lifetimeMs;
  }

  @Override
  public String principalName() {
    return principalName;
  }

  @Override
  public Long startTimeMs() {
    return startTimeMs;
  }
}
