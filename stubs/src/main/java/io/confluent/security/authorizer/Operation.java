/*
 * Stand-in for the security plug-in's operation (not to be had): a name such as "Read",
 * "DescribeAccess" or "AlterAccess"; "All" grants every operation.
 */
package io.confluent.security.authorizer;

import java.util.Objects;

public class Operation {

  public static final Operation ALL = new Operation("All");

  private final String name;

  public Operation(String name) {
    this.name = Objects.requireNonNull(name, "operation name");
  }

  public String name() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Operation && name.equals(((Operation) o).name);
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
