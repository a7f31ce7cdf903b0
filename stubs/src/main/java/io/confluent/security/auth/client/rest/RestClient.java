/*
 * Stand-in for the security client library's metadata service client (the library is not to be
 * had): logs in to the first metadata service of confluent.metadata.bootstrap.server.urls that
 * answers, with GET /security/1.0/authenticate and the credentials of its provider (basic from
 * confluent.metadata.basic.auth.user.info by default, or the one that
 * confluent.metadata.http.auth.credentials.provider names), and reads the token it issues.
 */
package io.confluent.security.auth.client.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.security.auth.client.provider.BuiltInAuthProviders;
import io.confluent.security.auth.client.provider.HttpCredentialProvider;
import io.confluent.security.auth.common.JwtBearerToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.errors.AuthenticationException;

public class RestClient {

  public static final String BOOTSTRAP_SERVER_URLS_CONFIG =
      "confluent.metadata.bootstrap.server.urls";
  public static final String CREDENTIALS_PROVIDER_CONFIG =
      "confluent.metadata.http.auth.credentials.provider";
  static final String AUTHENTICATE_PATH = "/security/1.0/authenticate";
  private static final int TIMEOUT_MS = 30000;

  private final List<String> serverUrls;
  private volatile HttpCredentialProvider credentialProvider;

  public RestClient(Map<String, ?> configs) {
    Object urls = configs.get(BOOTSTRAP_SERVER_URLS_CONFIG);
    serverUrls = urls == null ? List.of() : Arrays.stream(urls.toString().split(","))
        .map(String::trim).filter(url -> !url.isEmpty()).collect(Collectors.toList());
    if (serverUrls.isEmpty()) {
      throw new ConfigException(BOOTSTRAP_SERVER_URLS_CONFIG + " names no metadata service");
    }
    Object provider = configs.get(CREDENTIALS_PROVIDER_CONFIG);
    credentialProvider = BuiltInAuthProviders.loadHttpCredentialProvider(
        provider == null ? BuiltInAuthProviders.HttpCredentialProviders.BASIC.name()
            : provider.toString());
    credentialProvider.configure(configs);
  }

  public void setCredentialProvider(HttpCredentialProvider credentialProvider) {
    this.credentialProvider = credentialProvider;
  }

  /**
   * A token issued to this client's credentials.
   *
   * @throws AuthenticationException when a metadata service refuses the credentials
   * @throws KafkaException when no metadata service answers
   */
  public JwtBearerToken login() {
    KafkaException lastError = null;
    for (String serverUrl : serverUrls) {
      try {
        return login(serverUrl);
      } catch (IOException e) {
        lastError = new KafkaException("Cannot log in to " + serverUrl, e);
      }
    }
    throw lastError;
  }

  private JwtBearerToken login(String serverUrl) throws IOException {
    HttpURLConnection connection =
        (HttpURLConnection) new URL(serverUrl.replaceAll("/+$", "") + AUTHENTICATE_PATH)
            .openConnection();
    try {
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      HttpCredentialProvider provider = credentialProvider;
      connection.setRequestProperty("Authorization",
          provider.getScheme() + " " + provider.getCredentials());
      connection.setRequestProperty("Accept", "application/json");
      int status = connection.getResponseCode();
      if (status == HttpURLConnection.HTTP_UNAUTHORIZED
          || status == HttpURLConnection.HTTP_FORBIDDEN) {
        throw new AuthenticationException(serverUrl + " refused the credentials: " + status);
      }
      if (status != HttpURLConnection.HTTP_OK) {
        throw new IOException(serverUrl + " answered " + status);
      }
      try (InputStream in = connection.getInputStream()) {
        JsonNode response = new ObjectMapper().readTree(in);
        if (!response.hasNonNull("auth_token")) {
          throw new IOException(serverUrl + " issued no token");
        }
        return new JwtBearerToken(response.get("auth_token").asText());
      }
    } finally {
      connection.disconnect();
    }
  }
}
