/*
 * Supplies Schema Registry clients with bearer tokens from a metadata server login and keeps them
 * fresh in the background. configure must run first: it turns the single JAAS entry into
 * RestClient settings, logs in once, hands the token to an HttpBearerCredentialProvider that the
 * RestClient uses, and schedules a refresh. Each refresh runs on a daemon single-thread scheduler.
 * It logs in again, swaps in the new token, reconfigures that provider and schedules the next
 * refresh. getBearerToken reads the latest token from a volatile field, so callers on other
 * threads see refreshes without locking.
 */
package io.confluent.common.security.auth.schemaregistry;

import io.confluent.kafka.schemaregistry.client.security.bearerauth.BearerAuthCredentialProvider;
import io.confluent.security.auth.client.provider.BuiltInAuthProviders;
import io.confluent.security.auth.client.provider.HttpBearerCredentialProvider;
import io.confluent.security.auth.client.provider.HttpCredentialProvider;
import io.confluent.security.auth.client.rest.RestClient;
import io.confluent.security.auth.common.JwtBearerToken;

import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.security.auth.login.AppConfigurationEntry;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.config.types.Password;
import org.apache.kafka.common.security.JaasContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MdsBearerAuthProvider implements BearerAuthCredentialProvider {

  private static final Logger log = LoggerFactory.getLogger(MdsBearerAuthProvider.class);
  /**
   * Fraction of a token's span, measured from its start, at which refresh begins: a token valid
   * from 0 to 60000 ms is refreshed at 48000 ms.
   */
  private static final double TOKEN_REFRESH_RATE = 0.8;
  /**
   * A failed refresh is retried after each 5% of the token's span, so a token refreshed at 80% is
   * tried three more times before it expires.
   */
  private static final double TOKEN_REFRESH_RETRY_RATE = 0.05;

  private ScheduledExecutorService tokenRefreshscheduler;
  /**
   * Written by the scheduler thread and read by callers of getBearerToken; non-null means the last
   * refresh attempt failed, and a later success clears it.
   */
  private volatile Throwable refreshError;
  private RestClient restClient;
  private volatile JwtBearerToken currentToken;
  private HttpCredentialProvider restClientCredentialProvider;

  private static final String USER_OPTION = "username";
  private static final String PASSWORD_OPTION = "password";
  private static final String LOGIN_SERVER_OPTION = "metadataServerUrls";
  private static final String TOKEN_OPTION = "authenticationToken";

  @Override
  public void configure(Map<String, ?> props) {
    final Map<String, Object> configMap = restClientConfigs(props);

    this.restClient = new RestClient(configMap);
    // Login runs synchronously, so a failure here propagates out of configure and no refresh is
    // ever scheduled.
    this.currentToken = this.restClient.login();
    this.refreshError = null;

    this.restClientCredentialProvider = new HttpBearerCredentialProvider();
    // The RestClient authenticates its own calls with this provider, and each refresh reconfigures
    // this same instance so later calls carry the new token.
    this.restClientCredentialProvider.configure(Collections.singletonMap(
        "confluent.metadata.token.auth.credential",
        currentToken.value()));

    restClient.setCredentialProvider(restClientCredentialProvider);

    this.tokenRefreshscheduler = newTokenRefreshService();
    scheduleNextTokenRefresh();

  }

  private static ScheduledExecutorService newTokenRefreshService() {
    // Daemon threads let the JVM exit without shutting the scheduler down, and the single thread
    // runs refreshes and retries one at a time.
    return Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = Executors.defaultThreadFactory().newThread(r);
      t.setDaemon(true);
      return t;
    });
  }

  @Override
  public String alias() {
    return "MDS";
  }

  @Override
  public String getBearerToken(URL url) {
    // A failed refresh does not block callers: the last token is still returned, with a warning,
    // until a refresh succeeds.
    if (this.refreshError != null) {
      log.warn("An error occurred while trying to refresh the current token; "
               + "as a result, it may be expired", this.refreshError);
    }
    return this.currentToken.value();
  }

  private void scheduleNextTokenRefresh() {
    // lifetimeMs is used as an end time, since the span is lifetimeMs minus startTimeMs.
    final long nextRefreshTimeMs = currentToken.startTimeMs()
                                   + (long) ((currentToken.lifetimeMs() - currentToken.startTimeMs())
                                             * TOKEN_REFRESH_RATE);
    log.info("[Principal={}]: Expiring credential valid from {} to {}",
             currentToken.principalName(),
             new Date(currentToken.startTimeMs()), new Date(currentToken.lifetimeMs())
    );
    log.info("[Principal={}]: Expiring credential re-login sleeping until: {}",
             currentToken.principalName(), new Date(nextRefreshTimeMs)
    );
    // Each successful refresh schedules the next, and a failed one calls this again after the
    // retry delay, when the refresh time has passed. A negative delay runs the task at once.
    tokenRefreshscheduler.schedule(() -> {
      try {
        currentToken = this.restClient.login();
        this.refreshError = null;

        this.restClientCredentialProvider.configure(Collections.singletonMap(
            "confluent.metadata.token.auth.credential", currentToken.value()));

        scheduleNextTokenRefresh();
      } catch (Throwable t) {
        log.error("Failed to refresh token", t);
        this.refreshError = t;
        // The retry delay is 5% of the span, 3000 ms for a 60000 ms span; currentToken still holds
        // the old token here, because login threw before the assignment.
        tokenRefreshscheduler.schedule(this::scheduleNextTokenRefresh,
            (long) ((currentToken.lifetimeMs() - currentToken.startTimeMs())
                    * TOKEN_REFRESH_RETRY_RATE), TimeUnit.MILLISECONDS);
      }
    }, nextRefreshTimeMs - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
  }

  protected Map<String, Object> restClientConfigs(Map<String, ?> props) {
    JaasContext jaasContext = JaasContext.loadClientContext(extractSaslConfig(props));
    final Map<String, String> moduleOptions = jaasConfigDef(jaasContext.configurationEntries());

    // Missing options become empty strings, so the checks below treat absent and blank values the
    // same.
    final String loginServer = moduleOptions.getOrDefault(LOGIN_SERVER_OPTION, "");
    final String user = moduleOptions.getOrDefault(USER_OPTION, "");
    final String password = moduleOptions.getOrDefault(PASSWORD_OPTION, "");
    final String token = moduleOptions.getOrDefault(TOKEN_OPTION, "");

    validateHaveCredentials(user, password, token);

    if (loginServer == null || loginServer.isEmpty()) {
      throw new ConfigException(String.format("Missing required configuration %s "
                                              + "which has no default value.",
          LOGIN_SERVER_OPTION
      ));
    }

    // All incoming properties are copied through, and the metadata keys put below overwrite any
    // entries with the same names.
    Map<String, Object> restClientConfig = new HashMap<>(props);
    restClientConfig.put(
        "confluent.metadata.bootstrap.server.urls",
        loginServer
    );
    // This is set even when only a token is given, in which case the value is just a colon.
    restClientConfig.put("confluent.metadata.basic.auth.user.info",
        user + ":" + password
    );
    restClientConfig.put("confluent.metadata.token.auth.credential",
        token
    );
    // With no user, the BEARER provider is selected so the token is the credential; with a user,
    // any provider setting copied from props is left unchanged.
    if (user.isEmpty()) {
      restClientConfig.put(
          "confluent.metadata.http.auth.credentials.provider",
          BuiltInAuthProviders.HttpCredentialProviders.BEARER.name()
      );
    }

    return restClientConfig;
  }

  private Map<String, Object> extractSaslConfig(Map<String, ?> configs) {
    Map<String, Object> updatedConfigs = new HashMap<>(configs);
    // JaasContext.loadClientContext reads this entry as a Password, so a plain String value is
    // wrapped; values of any other type are left as they are.
    if (updatedConfigs.containsKey(SaslConfigs.SASL_JAAS_CONFIG)) {
      Object saslJaasConfig = updatedConfigs.get(SaslConfigs.SASL_JAAS_CONFIG);
      if (saslJaasConfig instanceof String) {
        updatedConfigs.put(SaslConfigs.SASL_JAAS_CONFIG, new Password((String) saslJaasConfig));
      }
    }
    return updatedConfigs;
  }

  private Map<String, String> jaasConfigDef(final List<AppConfigurationEntry> jaasConfigEntries) {
    // Exactly one non-null login module entry is accepted, and its options supply every credential
    // and the server URLs.
    if (Objects.requireNonNull(jaasConfigEntries).size() != 1 || jaasConfigEntries.get(0) == null) {
      throw new IllegalArgumentException(String.format(
          "Must supply exactly 1 non-null JAAS mechanism configuration (size was %d)",
          jaasConfigEntries.size()));
    }

    // The unchecked cast assumes every option value is a String; the returned map is a read-only
    // view.
    return Collections.unmodifiableMap((Map<String, String>) jaasConfigEntries.get(0).getOptions());
  }

  private void validateHaveCredentials(final String user, final String password,
                                       final String authToken) throws ConfigException {
    // At least one credential is required: a token alone, or a user with a non-empty password, and
    // both may be given together.
    if (user.isEmpty() && authToken.isEmpty()) {
      throw new ConfigException("Must supply either a user or token credentials");
    }

    if (!user.isEmpty() && password.isEmpty()) {
      throw new ConfigException("Option " + USER_OPTION + " specified with an empty password");
    }
  }

}
