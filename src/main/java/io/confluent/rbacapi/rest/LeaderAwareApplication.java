/*
 * Lets MdsWritesFilter ask whether this node is the leader, and lets MdsWriterProxyServlet ask
 * where the leader is for a given protocol.
 */
package io.confluent.rbacapi.rest;

import java.net.URL;
import java.util.Collection;

/**
 * An application served by several nodes, one of which (the leader) performs the writes.
 */
public interface LeaderAwareApplication {

  boolean isLeader();

  /** The leader's URL for the protocol (such as "http"), or null when none is known. */
  URL getLeader(String protocol);

  Collection<URL> getNodes(String protocol);
}
