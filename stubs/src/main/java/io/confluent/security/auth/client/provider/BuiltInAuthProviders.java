/*
 * Stand-in for the security client library's provider names (the library is not to be had): the
 * credential providers the metadata service client picks from
 * confluent.metadata.http.auth.credentials.provider.
 */
package io.confluent.security.auth.client.provider;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import org.apache.kafka.common.config.ConfigException;

public final class BuiltInAuthProviders {

  public static final String USER_INFO_CONFIG = "confluent.metadata.basic.auth.user.info";

  public enum HttpCredentialProviders {
    BASIC,
    BEARER
  }

  private BuiltInAuthProviders() {
  }

  /** A new, unconfigured provider of this name (case-insensitive). */
  public static HttpCredentialProvider loadHttpCredentialProvider(String name) {
    switch (HttpCredentialProviders.valueOf(name.toUpperCase(Locale.ROOT))) {
      case BEARER:
        return new HttpBearerCredentialProvider();
      default:
        return new BasicCredentialProvider();
    }
  }

  /** "user:password" of confluent.metadata.basic.auth.user.info. */
  private static final class BasicCredentialProvider implements HttpCredentialProvider {

    private String credentials;

    @Override
    public void configure(Map<String, ?> configs) {
      Object userInfo = configs.get(USER_INFO_CONFIG);
      if (userInfo == null || !userInfo.toString().contains(":")) {
        throw new ConfigException(USER_INFO_CONFIG + " must be user:password for basic credentials");
      }
      credentials = Base64.getEncoder().encodeToString(
          userInfo.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getScheme() {
      return "Basic";
    }

    @Override
    public String getCredentials() {
      return credentials;
    }
  }
}
