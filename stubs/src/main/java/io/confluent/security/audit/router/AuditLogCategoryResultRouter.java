/*
 * Stand-in for the audit logger's router of events by category and result (not to be had): the
 * event categories it knows, and those it logs unless a route turns them off.
 */
package io.confluent.security.audit.router;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class AuditLogCategoryResultRouter {

  public static final Set<String> CATEGORIES = Collections.unmodifiableSet(new TreeSet<>(
      Set.of("authentication", "authorize", "consume", "describe", "heartbeat", "interbroker",
          "management", "produce")));

  public static final Set<String> DEFAULT_ENABLED_CATEGORIES =
      Collections.unmodifiableSet(new TreeSet<>(Set.of("authorize", "management")));
}
