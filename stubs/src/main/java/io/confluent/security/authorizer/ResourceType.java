/*
 * Stand-in for the security plug-in's resource type (not to be had): a name such as "Topic",
 * "Group" or "Cluster"; "All" stands for every type.
 */
package io.confluent.security.authorizer;

import java.util.Objects;

public class ResourceType {

  public static final ResourceType ALL = new ResourceType("All");

  private final String name;

  public ResourceType(String name) {
    this.name = Objects.requireNonNull(name, "resource type name");
  }

  public String name() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ResourceType && name.equals(((ResourceType) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
