/*
 * Stand-in for the security plug-in's resource pattern (not to be had): a resource type, a name
 * and a Kafka pattern type. A LITERAL pattern matches its own name, or every name when the name
 * is "*"; a PREFIXED pattern matches the names that start with it.
 */
package io.confluent.security.authorizer;

import java.util.Objects;

import org.apache.kafka.common.resource.PatternType;

public class ResourcePattern {

  public static final String WILDCARD_RESOURCE = "*";

  private final ResourceType resourceType;
  private final String name;
  private final PatternType patternType;

  public ResourcePattern(ResourceType resourceType, String name, PatternType patternType) {
    this.resourceType = resourceType;
    this.name = name;
    this.patternType = patternType;
  }

  public ResourcePattern(String resourceType, String name, PatternType patternType) {
    this(new ResourceType(resourceType), name, patternType);
  }

  public ResourceType resourceType() {
    return resourceType;
  }

  public String name() {
    return name;
  }

  public PatternType patternType() {
    return patternType;
  }

  /** True when this pattern covers the resource of the given type and name. */
  public boolean matches(ResourceType type, String resourceName) {
    if (!resourceType.equals(type) && !resourceType.equals(ResourceType.ALL)) {
      return false;
    }
    if (patternType == PatternType.LITERAL) {
      return WILDCARD_RESOURCE.equals(name) || name.equals(resourceName);
    }
    return patternType == PatternType.PREFIXED && resourceName.startsWith(name);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ResourcePattern)) {
      return false;
    }
    ResourcePattern that = (ResourcePattern) o;
    return Objects.equals(resourceType, that.resourceType) && Objects.equals(name, that.name)
        && patternType == that.patternType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(resourceType, name, patternType);
  }

  @Override
  public String toString() {
    return resourceType + ":" + patternType + ":" + name;
  }
}
