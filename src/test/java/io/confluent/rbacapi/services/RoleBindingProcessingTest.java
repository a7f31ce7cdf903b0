/*
 * Checks how squashPatterns drops resource patterns that another pattern in the same list already
 * covers.
 */
package io.confluent.rbacapi.services;

import static org.junit.Assert.assertEquals;

import io.confluent.security.authorizer.ResourcePattern;

import java.util.Arrays;
import java.util.List;

import org.apache.kafka.common.resource.PatternType;
import org.junit.Test;

public class RoleBindingProcessingTest {

  private static ResourcePattern topic(String name, PatternType patternType) {
    return new ResourcePattern("Topic", name, patternType);
  }

  @Test
  public void prefixesCoverTheLiteralsAndLongerPrefixesWithin() {
    // "ord" prefixed covers the longer prefix "orders" and the literal "orders-1", so both go.
    // "or" is shorter than "ord", so it is not covered and stays, as does "audit". The survivors
    // come out in their original relative order.
    List<ResourcePattern> squashed = RoleBindingProcessing.squashPatterns(Arrays.asList(
        topic("orders", PatternType.PREFIXED), topic("orders-1", PatternType.LITERAL),
        topic("audit", PatternType.LITERAL), topic("ord", PatternType.PREFIXED),
        topic("or", PatternType.LITERAL)));
    assertEquals(Arrays.asList(topic("ord", PatternType.PREFIXED),
        topic("audit", PatternType.LITERAL), topic("or", PatternType.LITERAL)), squashed);
  }

  @Test
  public void ofPrefixesWithOneNameOnlyTheLastIsKept() {
    ResourcePattern groupPrefix = new ResourcePattern("Group", "app", PatternType.PREFIXED);
    // Both prefixes are named "app"; only the last, the Group one, is kept, even though the
    // literal Topic app-1 it now covers is of another type.
    assertEquals(Arrays.asList(groupPrefix), RoleBindingProcessing.squashPatterns(Arrays.asList(
        topic("app", PatternType.PREFIXED), groupPrefix, topic("app-1", PatternType.LITERAL))));
    // Without literals nothing is squashed.
    List<ResourcePattern> prefixesOnly = Arrays.asList(topic("app", PatternType.PREFIXED),
        topic("app-1", PatternType.PREFIXED));
    assertEquals(prefixesOnly, RoleBindingProcessing.squashPatterns(prefixesOnly));
  }
}
