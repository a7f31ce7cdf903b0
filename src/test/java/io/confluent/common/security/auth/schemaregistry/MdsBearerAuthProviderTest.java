package io.confluent.common.security.auth.schemaregistry;

import static org.junit.Assert.assertThrows;

import java.util.Map;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.config.SaslConfigs;
import org.junit.Test;

public class MdsBearerAuthProviderTest {

  private static Map<String, Object> jaas(String config) {
    return Map.of(SaslConfigs.SASL_JAAS_CONFIG, config);
  }

  @Test
  public void configurationWithoutUsableCredentialsOrWithSeveralEntriesIsRefused() {
    MdsBearerAuthProvider provider = new MdsBearerAuthProvider();
    String module = "org.apache.kafka.common.security.plain.PlainLoginModule required ";
    assertThrows(ConfigException.class, () -> provider.configure(
        jaas(module + "metadataServerUrls=\"http://127.0.0.1:1\";")));
    assertThrows(ConfigException.class, () -> provider.configure(
        jaas(module + "metadataServerUrls=\"http://127.0.0.1:1\" username=\"alice\";")));
    assertThrows(IllegalArgumentException.class, () -> provider.configure(
        jaas(module + "metadataServerUrls=\"http://127.0.0.1:1\" username=\"alice\" "
            + "password=\"secret\"; " + module + "authenticationToken=\"token\";")));
  }
}
