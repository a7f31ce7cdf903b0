/*
 * Stand-in for the security client library's bearer credential provider (the library is not to
 * be had): the token of confluent.metadata.token.auth.credential. It may be configured again with
 * a new token.
 */
package io.confluent.security.auth.client.provider;

import java.util.Map;

import org.apache.kafka.common.config.ConfigException;

public class HttpBearerCredentialProvider implements HttpCredentialProvider {

  public static final String TOKEN_CONFIG = "confluent.metadata.token.auth.credential";

  private volatile String token;

  @Override
  public void configure(Map<String, ?> configs) {
    Object value = configs.get(TOKEN_CONFIG);
    if (value == null || value.toString().isEmpty()) {
      throw new ConfigException(TOKEN_CONFIG + " is required for bearer credentials");
    }
    token = value.toString();
  }

  @Override
  public String getScheme() {
    return "Bearer";
  }

  @Override
  public String getCredentials() {
    return token;
  }
}
