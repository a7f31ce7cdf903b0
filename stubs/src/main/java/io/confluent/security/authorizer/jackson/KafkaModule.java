/*
 * Stand-in for the security plug-in's Jackson module (not to be had): the JSON forms of the
 * authorizer types. A scope is {"clusters": {"kafka-cluster": "id"}}, a resource type and an
 * operation are their names, a resource pattern is {"resourceType", "name", "patternType"} and an
 * action is {"scope", "resourceType", "resourceName", "operation"}.
 */
package io.confluent.security.authorizer.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.module.SimpleModule;

import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;

import java.util.Map;

import org.apache.kafka.common.resource.PatternType;

public class KafkaModule extends SimpleModule {

  public KafkaModule() {
    super("KafkaModule");
    setMixInAnnotation(Scope.class, ScopeMixin.class);
    setMixInAnnotation(ResourceType.class, NamedMixin.class);
    setMixInAnnotation(Operation.class, NamedMixin.class);
    setMixInAnnotation(ResourcePattern.class, ResourcePatternMixin.class);
    setMixInAnnotation(Action.class, ActionMixin.class);
  }

  abstract static class ScopeMixin {
    @JsonCreator
    ScopeMixin(@JsonProperty("clusters") Map<String, String> clusters) {
    }

    @JsonProperty("clusters")
    abstract Map<String, String> clusters();
  }

  abstract static class NamedMixin {
    @JsonCreator
    NamedMixin(String name) {
    }

    @JsonValue
    abstract String name();
  }

  abstract static class ResourcePatternMixin {
    @JsonCreator
    ResourcePatternMixin(@JsonProperty("resourceType") ResourceType resourceType,
                         @JsonProperty("name") String name,
                         @JsonProperty("patternType") PatternType patternType) {
    }

    @JsonProperty("resourceType")
    abstract ResourceType resourceType();

    @JsonProperty("name")
    abstract String name();

    @JsonProperty("patternType")
    abstract PatternType patternType();
  }

  abstract static class ActionMixin {
    @JsonCreator
    ActionMixin(@JsonProperty("scope") Scope scope,
                @JsonProperty("resourceType") ResourceType resourceType,
                @JsonProperty("resourceName") String resourceName,
                @JsonProperty("operation") Operation operation) {
    }

    @JsonProperty("scope")
    abstract Scope scope();

    @JsonProperty("resourceType")
    abstract ResourceType resourceType();

    @JsonProperty("resourceName")
    abstract String resourceName();

    @JsonProperty("operation")
    abstract Operation operation();
  }
}
