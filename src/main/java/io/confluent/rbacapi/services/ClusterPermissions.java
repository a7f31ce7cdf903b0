/*
 * Answers, for one principal and scope, whether it may describe or alter role bindings on a
 * resource pattern or on a whole resource type. A cluster-level flag grants everything. Otherwise
 * the held patterns are searched: a held literal wildcard covers any target of its type, a held
 * literal covers only an equal target, and a held prefix covers any target whose name starts with
 * it, except the wildcard. A type check becomes a check of that type's literal wildcard, so it
 * passes only through a held wildcard or the flag.
 */
package io.confluent.rbacapi.services;

import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;

import java.util.Set;

import org.apache.kafka.common.resource.PatternType;

/**
 * What a principal may do with the role bindings of one scope: describe or alter all of them (a
 * cluster role granting DescribeAccess or AlterAccess on the security metadata), or those of the
 * resources that its resource roles granting that access cover.
 */
public class ClusterPermissions {

  /**
   * Set when a cluster role grants the access on the security metadata; it overrides every pattern
   * check.
   */
  private final boolean clusterDescribeAccess;
  private final boolean clusterAlterAccess;
  /**
   * Stored as passed, not copied, and only ever read here.
   */
  private final Set<ResourcePattern> describeAccessPatterns;
  private final Set<ResourcePattern> alterAccessPatterns;

  public ClusterPermissions(boolean clusterDescribeAccess, boolean clusterAlterAccess,
                            Set<ResourcePattern> describeAccessPatterns,
                            Set<ResourcePattern> alterAccessPatterns) {
    this.clusterDescribeAccess = clusterDescribeAccess;
    this.clusterAlterAccess = clusterAlterAccess;
    this.describeAccessPatterns = describeAccessPatterns;
    this.alterAccessPatterns = alterAccessPatterns;
  }

  /** Whether every resource of the type is covered; for ResourceType.ALL, the cluster roles. */
  public boolean canDescribeAccess(ResourceType resourceType) {
    // A held prefix never passes this, so holding Topic prefix "orders" does not grant describe on
    // all topics.
    return canDescribeAccess(wildcard(resourceType));
  }

  public boolean canAlterAccess(ResourceType resourceType) {
    return canAlterAccess(wildcard(resourceType));
  }

  public boolean canDescribeAccess(ResourcePattern resourcePattern) {
    return clusterDescribeAccess || covered(describeAccessPatterns, resourcePattern);
  }

  public boolean canAlterAccess(ResourcePattern resourcePattern) {
    return clusterAlterAccess || covered(alterAccessPatterns, resourcePattern);
  }

  private static ResourcePattern wildcard(ResourceType resourceType) {
    return new ResourcePattern(resourceType, ResourcePattern.WILDCARD_RESOURCE,
        PatternType.LITERAL);
  }

  /**
   * A pattern is covered by the literal wildcard of its type, by itself, and, unless it is the
   * wildcard, by a prefix of its name.
   */
  private static boolean covered(Set<ResourcePattern> held, ResourcePattern target) {
    // This guard is what stops a prefix pattern from covering the whole type through the wildcard
    // target.
    boolean targetIsWildcard = target.patternType() == PatternType.LITERAL
        && ResourcePattern.WILDCARD_RESOURCE.equals(target.name());
    // With held LITERAL Topic "orders" and PREFIXED Topic "pay", target LITERAL Topic "payments"
    // is covered by the prefix, while "orders-2" is not, because a literal must be equal. A target
    // that is itself PREFIXED "payroll" is also covered, since the target's pattern type is only
    // checked for the wildcard case. Held patterns of another resource type, or of a pattern type
    // other than LITERAL and PREFIXED, never cover.
    return held.stream()
        .filter(pattern -> pattern.resourceType().equals(target.resourceType()))
        .anyMatch(pattern -> pattern.patternType() == PatternType.LITERAL
            ? ResourcePattern.WILDCARD_RESOURCE.equals(pattern.name()) || pattern.equals(target)
            : pattern.patternType() == PatternType.PREFIXED && !targetIsWildcard
                && target.name().startsWith(pattern.name()));
  }
}
