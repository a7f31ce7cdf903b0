package io.confluent.common.security.sasl;

import io.confluent.common.security.auth.JwtPrincipal;

import org.apache.kafka.common.security.oauthbearer.OAuthBearerLoginModule;

/**
 * The SASL settings of a Kafka client that logs in with OAUTHBEARER as the caller of a request:
 * the caller's token, and the metadata service that refreshes it.
 */
public final class ConfluentOAuthConfigs {

  public static final String TOKEN_OPTION = "authenticationToken";
  public static final String METADATA_SERVER_URLS_OPTION = "metadataServerUrls";

  private ConfluentOAuthConfigs() {
  }

  /** The sasl.jaas.config of the OAUTHBEARER login module with this principal's token. */
  public static String getOAuthBearerLoginModuleJaasConfig(JwtPrincipal principal,
                                                           String metadataServerUrls) {
    return String.format("%s required %s=\"%s\" %s=\"%s\";",
        OAuthBearerLoginModule.class.getName(),
        TOKEN_OPTION, principal.getJwt(),
        METADATA_SERVER_URLS_OPTION, metadataServerUrls);
  }
}
