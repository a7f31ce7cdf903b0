/*
 * Stand-in for the security plug-in's REST authorizer client (not to be had): asks a running
 * metadata service whether a principal may perform actions, with
 * PUT /security/1.0/authorize {"userPrincipal": "User:x", "actions": [...]}, which answers
 * ["ALLOWED" | "DENIED", ...]. Settings: "confluent.metadata.bootstrap.server.urls" (the service's
 * URLs, comma-separated, tried in turn until one answers), and the credentials the service
 * authenticates this client by: "confluent.metadata.http.auth.credentials.provider" BASIC (the
 * default, with "confluent.metadata.basic.auth.user.info" as user:password) or BEARER (with
 * "confluent.metadata.token.auth.credential").
 */
package io.confluent.security.auth.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.jackson.KafkaModule;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public class RestAuthorizer {

  public static final String URLS_CONFIG = "confluent.metadata.bootstrap.server.urls";
  public static final String CREDENTIALS_PROVIDER_CONFIG =
      "confluent.metadata.http.auth.credentials.provider";
  public static final String BASIC_AUTH_USER_INFO_CONFIG =
      "confluent.metadata.basic.auth.user.info";
  public static final String TOKEN_CONFIG = "confluent.metadata.token.auth.credential";
  private static final String AUTHORIZE_PATH = "/security/1.0/authorize";

  private final ObjectMapper mapper = new ObjectMapper().registerModule(new KafkaModule());
  private final HttpClient client =
      HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
  private final List<URI> urls = new ArrayList<>();
  private String authorization;

  public void configure(Map<String, ?> configs) {
    Object urlsConfig = configs.get(URLS_CONFIG);
    if (urlsConfig == null || urlsConfig.toString().trim().isEmpty()) {
      throw new ConfigException("Missing required configuration " + URLS_CONFIG);
    }
    urls.clear();
    for (String url : urlsConfig.toString().split(",")) {
      urls.add(URI.create(url.trim().replaceAll("/+$", "") + AUTHORIZE_PATH));
    }
    Object provider = configs.get(CREDENTIALS_PROVIDER_CONFIG);
    if (provider != null && "BEARER".equalsIgnoreCase(provider.toString())) {
      authorization = "Bearer " + configs.get(TOKEN_CONFIG);
    } else if (configs.get(BASIC_AUTH_USER_INFO_CONFIG) != null) {
      authorization = "Basic " + Base64.getEncoder().encodeToString(
          configs.get(BASIC_AUTH_USER_INFO_CONFIG).toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  /** The service's answer for each action, in order. */
  public List<AuthorizeResult> authorize(KafkaPrincipal userPrincipal, List<Action> actions) {
    Map<String, Object> request = new LinkedHashMap<>();
    request.put("userPrincipal", userPrincipal.toString());
    request.put("actions", actions);
    IOException failure = null;
    for (URI url : urls) {
      try {
        HttpRequest.Builder builder = HttpRequest.newBuilder(url)
            .timeout(Duration.ofSeconds(30))
            .header("Content-Type", "application/json")
            .PUT(HttpRequest.BodyPublishers.ofByteArray(mapper.writeValueAsBytes(request)));
        if (authorization != null) {
          builder.header("Authorization", authorization);
        }
        HttpResponse<String> response =
            client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() / 100 != 2) {
          throw new IllegalStateException("Authorization at " + url + " failed with "
              + response.statusCode() + ": " + response.body());
        }
        return mapper.readValue(response.body(), new TypeReference<List<AuthorizeResult>>() { });
      } catch (IOException e) {
        failure = e;
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new IllegalStateException("Interrupted calling " + url, e);
      }
    }
    throw new IllegalStateException("No metadata service answered at " + urls, failure);
  }
}
