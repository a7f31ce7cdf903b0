/*
 * Stand-in for the security plug-in's action (not to be had): an operation on a named resource of
 * a type, in a scope.
 */
package io.confluent.security.authorizer;

import java.util.Objects;

public class Action {

  private final Scope scope;
  private final ResourceType resourceType;
  private final String resourceName;
  private final Operation operation;

  public Action(Scope scope, ResourceType resourceType, String resourceName, Operation operation) {
    this.scope = scope;
    this.resourceType = resourceType;
    this.resourceName = resourceName;
    this.operation = operation;
  }

  public Scope scope() {
    return scope;
  }

  public ResourceType resourceType() {
    return resourceType;
  }

  public String resourceName() {
    return resourceName;
  }

  public Operation operation() {
    return operation;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Action)) {
      return false;
    }
    Action that = (Action) o;
    return Objects.equals(scope, that.scope) && Objects.equals(resourceType, that.resourceType)
        && Objects.equals(resourceName, that.resourceName)
        && Objects.equals(operation, that.operation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(scope, resourceType, resourceName, operation);
  }

  @Override
  public String toString() {
    return operation + " on " + resourceType + ":" + resourceName + " in " + scope;
  }
}
