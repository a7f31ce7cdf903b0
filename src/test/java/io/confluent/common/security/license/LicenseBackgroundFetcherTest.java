/*
 * Starts a LicenseBackgroundFetcher with the license topic and client settings taken from
 * SecurityTestConfig, hands it the license string "a-license", and expects it to report no valid
 * license once running. The fetcher is a service with asynchronous start and stop, each awaited
 * for up to ten seconds. Stopping happens in a finally block so a failed assertion still stops it.
 */
package io.confluent.common.security.license;

import static org.junit.Assert.assertFalse;

import io.confluent.kafka.schemaregistry.security.SecurityTestConfig;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LicenseBackgroundFetcherTest {

  @Test
  public void aRefusedLicenseIsNotValid() throws Exception {
    SecureSchemaRegistryConfig config =
        new SecureSchemaRegistryConfig(SecurityTestConfig.properties());
    LicenseBackgroundFetcher fetcher = new LicenseBackgroundFetcher(config.licenseTopic(),
        config.licenseProducerConfigs(), config.licenseConsumerConfigs(),
        config.licenseAdminConfigs(), "a-license");
    fetcher.startAsync().awaitRunning(10, TimeUnit.SECONDS);
    try {
      assertFalse(fetcher.hasValidLicense());
    } finally {
      fetcher.stopAsync().awaitTerminated(10, TimeUnit.SECONDS);
    }
  }
}
