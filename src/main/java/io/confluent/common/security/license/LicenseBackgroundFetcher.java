/*
 * Keeps a component license validated in the background, using Guava's AbstractScheduledService.
 * startUp builds a LicenseManager from the topic and the client configs. runOneIteration then runs
 * every 30 seconds, starting at once, and stores the result of registerOrValidateLicense in an
 * AtomicReference. hasValidLicense reads only that cached value, so callers never block on
 * validation, and it returns false until an iteration succeeds. shutDown stops the manager.
 */
package io.confluent.common.security.license;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.AbstractScheduledService;

import io.confluent.license.InvalidLicenseException;
import io.confluent.license.License;
import io.confluent.license.LicenseManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LicenseBackgroundFetcher is a background service to register and validate license
 * periodically. Each call to {@link #hasValidLicense()} should return the result
 * of what fetches from the latest {@link com.google.common.util.concurrent.AbstractScheduledService} iteration.
 */
public class LicenseBackgroundFetcher extends AbstractScheduledService {
  private static final Logger log = LoggerFactory.getLogger(LicenseBackgroundFetcher.class);

  private static final int REFRESH_INTERVAL_MS = 30000;

  private final String topic;
  private final Map<String, Object> producerConfig;
  private final Map<String, Object> consumerConfig;
  private final Map<String, Object> topicConfig;
  private final String license; // current component license
  private LicenseManager licenseManager;

  /**
   * Written by the scheduler thread and read by callers of hasValidLicense; null means no valid
   * result is held.
   */
  private final AtomicReference<License> cacheLicense = new AtomicReference<>();

  public LicenseBackgroundFetcher(String topic, Map<String, Object> producerConfig,
      Map<String, Object> consumerConfig, Map<String, Object> topicConfig,
      String license) {
    this.topic = topic;
    this.producerConfig = producerConfig;
    this.consumerConfig = consumerConfig;
    this.topicConfig = topicConfig;
    this.license = license;
  }

  public boolean hasValidLicense() {
    License license = cacheLicense.get();
    // A cached license can still fail isValid, so both the null check and isValid are needed.
    return license != null && license.isValid();
  }

  @VisibleForTesting
  public void setLicenseManager(LicenseManager licenseManager) {
    // Test hook: installs a manager and runs one iteration on the caller's thread, so the cache is
    // filled without starting the service.
    this.licenseManager = licenseManager;
    // run one iteration
    runOneIteration();
  }

  @Override
  public void startUp() {
    try {
      log.info("Setting up License Manager...");
      this.licenseManager = new LicenseManager(
          topic,
          producerConfig,
          consumerConfig,
          topicConfig
      );
      log.info("Finished setting up License Manager.");
    } catch (Exception e) {
      log.error("Error setting up License Manager for topic " + topic, e);
      // Rethrowing makes Guava mark the service as failed instead of scheduling iterations with no
      // manager.
      throw e;
    }
  }

  @Override
  public void shutDown() {
    log.info("Shutting down License Manager...");
    licenseManager.stop();
  }

  @Override
  protected void runOneIteration() {
    try {
      if (licenseManager == null) {
        log.error("Can not validate license due to License Manager is null.");
        return;
      }

      // Each successful iteration replaces the cached license with the one returned for the
      // configured license string.
      cacheLicense.set(licenseManager.registerOrValidateLicense(license));
    } catch (InvalidLicenseException e) {
      log.error("License validation failed", e);
      // An invalid license clears the cache, so hasValidLicense turns false.
      cacheLicense.set(null);
    } catch (Exception e) {
      // Other errors keep the last cached license and are not rethrown, because an exception from
      // runOneIteration would stop Guava's schedule.
      log.error("Can not validate license due to", e);
    }
  }

  @Override
  protected Scheduler scheduler() {
    // Initial delay 0 and period 30000 ms, at a fixed rate.
    return Scheduler.newFixedRateSchedule(0, REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
  }
}
