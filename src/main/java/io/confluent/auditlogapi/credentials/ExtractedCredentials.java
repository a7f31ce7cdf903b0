package io.confluent.auditlogapi.credentials;

import com.google.common.collect.ImmutableMap;

import io.confluent.common.security.auth.JwtPrincipal;
import io.confluent.common.security.sasl.ConfluentOAuthConfigs;

import java.util.Collections;
import java.util.Map;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;

/**
 * Minor wrapper around a client's credentials, the client's host IP address,
 * and the principal the client authenticated as, if applicable
 */
public interface ExtractedCredentials {

  /**
   * Returns the client's IP address
   */
  String remoteHost();

  /**
   * Returns a kafka principal for this client. E.g. if the credentials were
   * JWT creds from the bearer token, it gets the subject from the token.
   *
   * This never returns null.
   */
  KafkaPrincipal kafkaPrincipal();

  /**
   * Figures out the correct <code>sasl.{blah}</code> properties for the current
   * credentials
   */
  Map<String, String> toClientCredentialProperties();

  /**
   * Simple impl returned when the client didn't include any credentials.
   *
   * We'll still include the remote host address, but an empty map for the
   * client credentials
   */
  class NoCredentials implements ExtractedCredentials {
    /**
     * This holds the client address only; no credentials are kept.
     */
    private final String remoteHost;

    public NoCredentials(String remoteHost) {
      this.remoteHost = remoteHost;
    }

    @Override
    public Map<String, String> toClientCredentialProperties() {
      // An empty map adds no sasl properties to the client settings.
      return Collections.emptyMap();
    }

    @Override
    public String remoteHost() {
      return remoteHost;
    }

    @Override
    public KafkaPrincipal kafkaPrincipal() {
      // With no credentials the client is always reported as the anonymous principal.
      return KafkaPrincipal.ANONYMOUS;
    }
  }

  /**
   * When the client uses OAuth style credentials, this is what we create.
   */
  class JwtCredentials implements ExtractedCredentials {
    private final JwtPrincipal principal;
    private final String metadataServerUrl;
    private final String remoteHost;

    /**
     * The principal is not kept as given. A new one is built from its raw claims JSON and its
     * original token.
     */
    public JwtCredentials(JwtPrincipal principal, String metadataServerUrl, String remoteHost) {
      this.remoteHost = remoteHost;
      this.metadataServerUrl = metadataServerUrl;
      // Parsing claims that were already parsed is not expected to fail, so the checked exception
      // is wrapped in an unchecked one rather than passed on to callers.
      try {
        // rebuild the principal from the raw claims json, keeping the raw jwt
        this.principal = new JwtPrincipal(
            JwtClaims.parse(principal.getClaims().getRawJson()),
            principal.getJwt()
        );
      } catch (InvalidJwtException e) {
        // the claims come from an already parsed principal
        throw new RuntimeException("impossible code path", e);
      }

    }

    @Override
    public Map<String, String> toClientCredentialProperties() {
      // These properties make a client log in with OAUTHBEARER as this principal, using the stored
      // metadata server URL.
      return ImmutableMap.<String, String>builder()
          .put("sasl.mechanism", "OAUTHBEARER")
          .put("sasl.login.callback.handler.class",
              "io.confluent.kafka.clients.plugins.auth.token.TokenBearerLoginCallbackHandler")
          .put(
              "sasl.jaas.config",
              ConfluentOAuthConfigs.getOAuthBearerLoginModuleJaasConfig(
                  principal,
                  metadataServerUrl
              )
          )
          .build();
    }

    @Override
    public String remoteHost() {
      return remoteHost;
    }

    @Override
    public KafkaPrincipal kafkaPrincipal() {
      // Every call returns a new user principal named after the JWT principal and marked as token
      // authenticated.
      KafkaPrincipal result = new KafkaPrincipal(KafkaPrincipal.USER_TYPE, principal.getName());
      result.tokenAuthenticated(true);
      return result;
    }
  }
}
