/*
 * A single shared comparator that sorts resource patterns by the name of their resource type, then
 * by pattern type, then by name.
 */
package io.confluent.rbacapi.comparators;

import io.confluent.security.authorizer.ResourcePattern;

import java.util.Comparator;

/**
 * Orders resource patterns by resource type, then pattern type, then name.
 */
public final class MdsResourcePatternComparator implements Comparator<ResourcePattern> {

  private static final MdsResourcePatternComparator INSTANCE = new MdsResourcePatternComparator();

  /**
   * Pattern type is compared with its own compareTo. A null key in any of the three throws
   * NullPointerException, as Comparator.comparing does.
   */
  private static final Comparator<ResourcePattern> ORDER =
      Comparator.comparing((ResourcePattern p) -> p.resourceType().name())
          .thenComparing(ResourcePattern::patternType)
          .thenComparing(ResourcePattern::name);

  /**
   * Private, so the instance from getInstance is the only one.
   */
  private MdsResourcePatternComparator() {
  }

  public static MdsResourcePatternComparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(ResourcePattern a, ResourcePattern b) {
    return ORDER.compare(a, b);
  }
}
