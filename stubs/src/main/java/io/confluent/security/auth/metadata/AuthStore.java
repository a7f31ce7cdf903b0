/*
 * Stand-in for the security plug-in's metadata store (not to be had): holds the AuthCache and its
 * AuthWriter, and knows the metadata service nodes. Single node by default, and then this node is
 * the master writer; the broker stand-in sets the node URLs and, for a node that is not the
 * master writer, the master writer's URL from the stand-in setting MASTER_WRITER_URL_CONFIG.
 */
package io.confluent.security.auth.metadata;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class AuthStore {

  /** The stand-in setting naming the master writer's URL; without it this node is the writer. */
  public static final String MASTER_WRITER_URL_CONFIG =
      "confluent.metadata.stand-in.master.writer.url";

  private final AuthCache authCache;
  private final AuthWriter writer;
  private volatile List<URL> nodeUrls = Collections.emptyList();
  private volatile URL masterWriterUrl;

  public AuthStore(AuthCache authCache) {
    this.authCache = authCache;
    this.writer = new AuthWriter(authCache);
  }

  public AuthCache authCache() {
    return authCache;
  }

  public AuthWriter writer() {
    return writer;
  }

  /** Sets this node's URLs and the master writer's URL (null when this node is the writer). */
  public void nodes(Collection<URL> nodeUrls, URL masterWriterUrl) {
    this.nodeUrls = List.copyOf(nodeUrls);
    this.masterWriterUrl = masterWriterUrl;
  }

  public boolean isMasterWriter() {
    return masterWriterUrl == null;
  }

  /** The master writer's URL for the protocol (such as "http"), or null when it has none. */
  public URL masterWriterUrl(String protocol) {
    if (masterWriterUrl == null) {
      return activeNodeUrls(protocol).stream().findFirst().orElse(null);
    }
    return masterWriterUrl.getProtocol().equalsIgnoreCase(protocol) ? masterWriterUrl : null;
  }

  public Collection<URL> activeNodeUrls(String protocol) {
    return nodeUrls.stream().filter(url -> url.getProtocol().equalsIgnoreCase(protocol))
        .collect(Collectors.toList());
  }
}
