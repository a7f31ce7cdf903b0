package io.confluent.auditlogapi.credentials;

/**
 * Extracts the caller's credentials from a request, to reach the audit log destination cluster as
 * the caller, through the broker's advertised listeners.
 */
public class CredentialExtractor {

  private final String advertisedListeners;

  public CredentialExtractor(String advertisedListeners) {
    this.advertisedListeners = advertisedListeners;
  }
}
