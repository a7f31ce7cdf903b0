/*
 * JSON body of a token refresh. It carries the token under the camelCase key accessToken, unlike
 * the snake_case keys of AuthenticationResponse.
 */
package io.confluent.tokenapi.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotEmpty;

/**
 * The body of a token refresh: {"accessToken": "..."}.
 */
public class RefreshTokenRequest {

  @NotEmpty
  private final String accessToken;

  @JsonCreator
  public RefreshTokenRequest(@JsonProperty("accessToken") String accessToken) {
    this.accessToken = accessToken;
  }

  @JsonProperty("accessToken")
  public String getAccessToken() {
    return accessToken;
  }
}
