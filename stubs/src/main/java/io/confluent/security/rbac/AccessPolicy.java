/*
 * Stand-in for the security plug-in's access policy of a role (not to be had): the operations the
 * role allows per resource type, and whether the role is bound to resource patterns (a resource
 * role) or to a whole scope (a cluster role). A resource type "All" applies to every type.
 */
package io.confluent.security.rbac;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourceType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AccessPolicy {

  private final boolean bindWithResource;
  private final List<ResourceOperations> allowedOperations;

  @JsonCreator
  public AccessPolicy(@JsonProperty("bindWithResource") boolean bindWithResource,
                      @JsonProperty("allowedOperations")
                          List<ResourceOperations> allowedOperations) {
    this.bindWithResource = bindWithResource;
    this.allowedOperations = allowedOperations == null ? Collections.emptyList()
        : Collections.unmodifiableList(allowedOperations);
  }

  @JsonProperty("bindWithResource")
  public boolean bindWithResource() {
    return bindWithResource;
  }

  @JsonProperty("allowedOperations")
  public Collection<ResourceOperations> allowedOperations() {
    return allowedOperations;
  }

  /** The operations allowed on resources of the given type. */
  public Set<Operation> allowedOperations(ResourceType resourceType) {
    return allowedOperations.stream()
        .filter(ro -> ro.resourceType().equals(resourceType.name())
            || ro.resourceType().equals(ResourceType.ALL.name()))
        .flatMap(ro -> ro.operations().stream())
        .map(Operation::new)
        .collect(Collectors.toSet());
  }

  public static class ResourceOperations {
    private final String resourceType;
    private final Set<String> operations;

    @JsonCreator
    public ResourceOperations(@JsonProperty("resourceType") String resourceType,
                              @JsonProperty("operations") Set<String> operations) {
      this.resourceType = resourceType;
      this.operations = operations == null ? Collections.emptySet()
          : Collections.unmodifiableSet(operations);
    }

    @JsonProperty("resourceType")
    public String resourceType() {
      return resourceType;
    }

    @JsonProperty("operations")
    public Set<String> operations() {
      return operations;
    }
  }
}
