package io.confluent.common.security.auth.schemaregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.confluent.kafka.schemaregistry.client.security.bearerauth.BearerAuthCredentialProvider;
import io.confluent.kafka.schemaregistry.client.security.bearerauth.BearerAuthCredentialProviderFactory;
import io.confluent.rbacapi.MdsTestServer;

import java.net.URL;
import java.util.Map;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.SaslConfigs;
import org.junit.Test;

public class MdsBearerAuthProviderTest {

  private static final String MODULE =
      "org.apache.kafka.common.security.oauthbearer.OAuthBearerLoginModule required ";

  private static Map<String, Object> jaas(String options) {
    return Map.of(SaslConfigs.SASL_JAAS_CONFIG, MODULE + options + ";");
  }

  @Test
  public void providerHandsOutTokensTheMetadataServiceIssuedAndAccepts() throws Exception {
    try (MdsTestServer mds = MdsTestServer.start(Map.of())) {
      String urls = "metadataServerUrls=\"http://127.0.0.1:" + mds.port() + "\" ";
      BearerAuthCredentialProvider withPassword =
          BearerAuthCredentialProviderFactory.getBearerAuthCredentialProvider("MDS", jaas(urls
              + "username=\"" + MdsTestServer.USER + "\" password=\""
              + MdsTestServer.USER_PASSWORD + "\""));
      String token = withPassword.getBearerToken(new URL("http://127.0.0.1:8081"));
      assertEquals(200, mds.request("GET", "/1.0/roles", MdsTestServer.bearer(token), null).status);

      MdsBearerAuthProvider withToken = new MdsBearerAuthProvider();
      withToken.configure(jaas(urls + "authenticationToken=\"" + token + "\""));
      String renewed = withToken.getBearerToken(new URL("http://127.0.0.1:8081"));
      assertEquals(200,
          mds.request("GET", "/1.0/roles", MdsTestServer.bearer(renewed), null).status);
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
