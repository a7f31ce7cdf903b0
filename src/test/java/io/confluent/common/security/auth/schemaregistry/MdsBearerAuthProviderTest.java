/*
 * Checks the bearer-token provider that gets tokens from a metadata service run by MdsTestServer.
 * It is configured through a JAAS login-module string, with username and password or with a token.
 * A token counts as accepted when the service answers 200 to GET /1.0/roles with it. One test
 * stops the service while a token is held and brings it back on the same port with the same
 * signing key. It then checks that a refresh that failed meanwhile is tried again. The last test
 * checks which JAAS settings configure refuses.
 */
package io.confluent.common.security.auth.schemaregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.confluent.kafka.schemaregistry.client.security.bearerauth.BearerAuthCredentialProvider;
import io.confluent.kafka.schemaregistry.client.security.bearerauth.BearerAuthCredentialProviderFactory;
import io.confluent.rbacapi.MdsTestServer;
import io.confluent.security.auth.common.JwtBearerToken;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.SaslConfigs;
import org.junit.Test;

public class MdsBearerAuthProviderTest {

  /**
   * The trailing space lets options be appended directly after "required".
   */
  private static final String MODULE =
      "org.apache.kafka.common.security.oauthbearer.OAuthBearerLoginModule required ";

  /**
   * Wraps the options into a single sasl.jaas.config entry closed by ";", as JAAS syntax requires.
   */
  private static Map<String, Object> jaas(String options) {
    return Map.of(SaslConfigs.SASL_JAAS_CONFIG, MODULE + options + ";");
  }

  @Test
  public void providerHandsOutTokensTheMetadataServiceIssuedAndAccepts() throws Exception {
    try (MdsTestServer mds = MdsTestServer.start(Map.of())) {
      String urls = "metadataServerUrls=\"http://127.0.0.1:" + mds.port() + "\" ";
      // Obtains the provider by the name "MDS" through the factory, the path a schema registry
      // client takes.
      BearerAuthCredentialProvider withPassword =
          BearerAuthCredentialProviderFactory.getBearerAuthCredentialProvider("MDS", jaas(urls
              + "username=\"" + MdsTestServer.USER + "\" password=\""
              + MdsTestServer.USER_PASSWORD + "\""));
      String token = withPassword.getBearerToken(new URL("http://127.0.0.1:8081"));
      assertEquals(200, mds.request("GET", "/1.0/roles", MdsTestServer.bearer(token), null).status);

      // A second provider, configured only with the token the first one got, must still return a
      // token the service accepts.
      MdsBearerAuthProvider withToken = new MdsBearerAuthProvider();
      withToken.configure(jaas(urls + "authenticationToken=\"" + token + "\""));
      String renewed = withToken.getBearerToken(new URL("http://127.0.0.1:8081"));
      assertEquals(200,
          mds.request("GET", "/1.0/roles", MdsTestServer.bearer(renewed), null).status);
    }
  }

  @Test
  public void aRefreshThatFailsWhileTheServiceIsDownIsRetried() throws Exception {
    String lifetime = MdsTestServer.PREFIX + "token.max.lifetime.ms";
    // The restarted service reads the key pair from this copy, so it signs with the same key as
    // the first one; the copy outlives the first service's directory.
    Path keyPair = Files.createTempFile("mds-keypair", ".pem");
    MdsBearerAuthProvider provider = new MdsBearerAuthProvider();
    int port;
    // A 15000 ms token lifetime keeps the refresh timings of this test within seconds.
    try (MdsTestServer mds = MdsTestServer.start(Map.of(lifetime, "15000"))) {
      port = mds.port();
      Files.copy(mds.dir().resolve("keypair.pem"), keyPair,
          StandardCopyOption.REPLACE_EXISTING);
      provider.configure(jaas("metadataServerUrls=\"http://127.0.0.1:" + port + "\" username=\""
          + MdsTestServer.USER + "\" password=\"" + MdsTestServer.USER_PASSWORD + "\""));
    }
    URL url = new URL("http://127.0.0.1:8081");
    JwtBearerToken first = new JwtBearerToken(provider.getBearerToken(url));
    // The refresh at 80% of the token's span fails: the service is down until just after it.
    Thread.sleep(Math.max(0, first.startTimeMs() + 12500 - System.currentTimeMillis()));
    // Same port and same key file, so the provider's URL and the tokens it already holds stay
    // valid.
    try (MdsTestServer mds = MdsTestServer.start(Map.of(lifetime, "15000",
        MdsTestServer.PREFIX + "listeners", "http://127.0.0.1:" + port,
        MdsTestServer.PREFIX + "token.key.path", keyPair.toString()))) {
      // Waits until the first token's expiry time, so any later token must come from a refresh
      // retried against the restarted service.
      Thread.sleep(Math.max(0, first.lifetimeMs() - System.currentTimeMillis()));
      JwtBearerToken refreshed = new JwtBearerToken(provider.getBearerToken(url));
      // A later expiry proves a new token was issued; the token value is the failure message.
      assertTrue(refreshed.value(), refreshed.lifetimeMs() > first.lifetimeMs());
    } finally {
      Files.delete(keyPair);
    }
  }

  @Test
  public void configurationWithoutUsableCredentialsOrWithSeveralEntriesIsRefused() {
    MdsBearerAuthProvider provider = new MdsBearerAuthProvider();
    String urls = "metadataServerUrls=\"http://127.0.0.1:1\" ";
    assertThrows(ConfigException.class, () -> provider.configure(jaas(urls)));
    assertThrows(ConfigException.class,
        () -> provider.configure(jaas(urls + "username=\"alice\"")));
    assertThrows(IllegalArgumentException.class, () -> provider.configure(
        jaas(urls + "username=\"alice\" password=\"secret\"; " + MODULE + "authenticationToken=\"t\"")));
  }
}
