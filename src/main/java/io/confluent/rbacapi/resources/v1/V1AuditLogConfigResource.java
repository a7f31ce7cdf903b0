/*
 * Exposes three endpoints under /1.0/audit: reading and replacing the audit log configuration held
 * by a DynamicConfigAuditLogConfigStore, and listing the routes of one resource. Every endpoint
 * first calls the AuditLogConfigAuthorizer with the caller's principal and remote host, and only
 * then touches the store. The remote host comes from credentials(), which uses the
 * CredentialExtractor when one is set. Writes hand the store the retention lookup, the retention
 * callback and the timeout converted to milliseconds.
 */
package io.confluent.rbacapi.resources.v1;

import io.confluent.auditlogapi.authorizer.AuditLogConfigAuthorizer;
import io.confluent.auditlogapi.credentials.CredentialExtractor;
import io.confluent.auditlogapi.credentials.ExtractedCredentials;
import io.confluent.auditlogapi.entities.AuditLogConfigSpec;
import io.confluent.auditlogapi.entities.Conversions;
import io.confluent.auditlogapi.store.DynamicConfigAuditLogConfigStore;
import io.confluent.auditlogapi.store.TopicRetentionUpdateCallback;
import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

/**
 * The audit log configuration: read and replaced, and the routes of a resource.
 */
@Path("/1.0")
@Produces(MediaType.APPLICATION_JSON)
public class V1AuditLogConfigResource {

  /**
   * Consulted at the start of every endpoint, before the store is read or written.
   */
  private final AuditLogConfigAuthorizer auditLogConfigAuthorizer;
  private final DynamicConfigAuditLogConfigStore auditLogConfigStore;
  /**
   * May be null; credentials() then falls back to the request's remote address.
   */
  private final CredentialExtractor credentialExtractor;
  /**
   * Passed unchanged to the store on each put, together with the retention callback.
   */
  private final Function<String, Long> topicRetentionMillis;
  private final TopicRetentionUpdateCallback retentionUpdateCallback;
  /**
   * Timeout for a put, in nanoseconds; it is unboxed when converted, so it must not be null.
   */
  private final Long timeoutNanos;

  public V1AuditLogConfigResource(AuditLogConfigAuthorizer auditLogConfigAuthorizer,
                                  DynamicConfigAuditLogConfigStore auditLogConfigStore,
                                  CredentialExtractor credentialExtractor,
                                  Function<String, Long> topicRetentionMillis,
                                  TopicRetentionUpdateCallback retentionUpdateCallback,
                                  Long timeoutNanos) {
    this.auditLogConfigAuthorizer = auditLogConfigAuthorizer;
    this.auditLogConfigStore = auditLogConfigStore;
    this.credentialExtractor = credentialExtractor;
    this.topicRetentionMillis = topicRetentionMillis;
    this.retentionUpdateCallback = retentionUpdateCallback;
    this.timeoutNanos = timeoutNanos;
  }

  @GET
  @Path("audit/config")
  public AuditLogConfigSpec getConfig(@Context SecurityContext context,
                                      @Context HttpServletRequest request) throws IOException {
    auditLogConfigAuthorizer.authorizeRead(SecurityMetadataAuthorizer.userPrincipal(context),
        credentials(context, request).remoteHost());
    return auditLogConfigStore.get();
  }

  /**
   * Replaces the configuration, given with the current resource version; the destination topics
   * are created with their retention, and the retention of existing ones is updated.
   */
  @PUT
  @Path("audit/config")
  @Consumes(MediaType.APPLICATION_JSON)
  public AuditLogConfigSpec putConfig(@Context SecurityContext context,
                                      @Context HttpServletRequest request,
                                      @NotNull AuditLogConfigSpec spec)
      throws IOException, InterruptedException, ExecutionException, TimeoutException {
    auditLogConfigAuthorizer.authorizeWrite(SecurityMetadataAuthorizer.userPrincipal(context),
        credentials(context, request).remoteHost());
    // The store takes milliseconds and toMillis truncates, so 1_500_000_000 ns becomes 1500 ms and
    // anything under 1_000_000 ns becomes 0.
    return auditLogConfigStore.put(spec, topicRetentionMillis, retentionUpdateCallback,
        TimeUnit.NANOSECONDS.toMillis(timeoutNanos));
  }

  /**
   * The route of a resource (its CRN): each category its type can have, with the configured
   * topics, or the defaults.
   */
  @GET
  @Path("audit/routes")
  public Map<String, Map<String, Map<String, String>>> getRoutes(
      @Context SecurityContext context, @Context HttpServletRequest request,
      @QueryParam("resource") String resource) throws IOException {
    auditLogConfigAuthorizer.authorizeRead(SecurityMetadataAuthorizer.userPrincipal(context),
        credentials(context, request).remoteHost());
    // Checked only after the read authorization call; null and empty are treated alike.
    if (resource == null || resource.isEmpty()) {
      throw new IllegalArgumentException("The resource query parameter (a CRN) is required");
    }
    // Looks up this CRN's rules in the current configuration's routes, converts them and fills in
    // the default topics. The result is copied into a TreeMap so the categories come out in key
    // order. The outer map has the CRN as its only key.
    return Collections.singletonMap(resource, new TreeMap<>(Conversions.withDefaultTopics(
        resource, Conversions.convertRouteRules(auditLogConfigStore.get().getRoutes()
            .get(resource)))));
  }

  /**
   * Returns NoCredentials wrapping the request's remote address when no extractor is configured;
   * otherwise the extractor decides.
   */
  private ExtractedCredentials credentials(SecurityContext context, HttpServletRequest request) {
    return credentialExtractor == null
        ? new ExtractedCredentials.NoCredentials(request.getRemoteAddr())
        : credentialExtractor.extract(context, request);
  }
}
