/*
 * Chooses the credentials for a request from its security context: a JWT principal is passed on
 * together with the advertised listeners, and anything else gives no credentials. Both kinds carry
 * the client's remote address.
 */
package io.confluent.auditlogapi.credentials;

import io.confluent.common.security.auth.JwtPrincipal;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.SecurityContext;

/**
 * Extracts the caller's credentials from a request, to reach the audit log destination cluster as
 * the caller, through the broker's advertised listeners.
 */
public class CredentialExtractor {

  private final String advertisedListeners;

  public CredentialExtractor(String advertisedListeners) {
    this.advertisedListeners = advertisedListeners;
  }

  /**
   * The caller's token, which the metadata service at the advertised listeners refreshes, when
   * the caller authenticated with one; otherwise no credentials.
   */
  public ExtractedCredentials extract(SecurityContext context, HttpServletRequest request) {
    // A missing security context is treated like a missing principal and ends in NoCredentials.
    Principal principal = context == null ? null : context.getUserPrincipal();
    if (principal instanceof JwtPrincipal) {
      return new ExtractedCredentials.JwtCredentials((JwtPrincipal) principal,
          advertisedListeners, request.getRemoteAddr());
    }
    // Principals of every other type end here as well.
    return new ExtractedCredentials.NoCredentials(request.getRemoteAddr());
  }
}
