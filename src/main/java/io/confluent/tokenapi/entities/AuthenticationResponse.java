/*
 * Jackson entity for an issued token. It is built through the JsonCreator constructor and written
 * back through getters annotated with the same snake_case names, so a token reads and writes under
 * identical keys.
 */
package io.confluent.tokenapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An issued token: {"auth_token": "...", "token_type": "Bearer", "expires_in": seconds}.
 */
public class AuthenticationResponse {

  private final String authToken;
  private final String tokenType;
  /**
   * The lifetime is in seconds and stored as a primitive, so it can never be null.
   */
  private final long expiresIn;

  @JsonCreator
  public AuthenticationResponse(@JsonProperty("auth_token") String authToken,
                                @JsonProperty("token_type") String tokenType,
                                @JsonProperty("expires_in") long expiresIn) {
    this.authToken = authToken;
    this.tokenType = tokenType;
    this.expiresIn = expiresIn;
  }

  @JsonProperty("auth_token")
  public String getAuthToken() {
    return authToken;
  }

  @JsonProperty("token_type")
  public String getTokenType() {
    return tokenType;
  }

  @JsonProperty("expires_in")
  public long getExpiresIn() {
    return expiresIn;
  }
}
