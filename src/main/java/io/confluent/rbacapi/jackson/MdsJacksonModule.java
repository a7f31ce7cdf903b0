/*
 * Gives Jackson a text form for KafkaPrincipal and lends annotations, through mix-ins, to Kafka's
 * ACL classes, which carry none of their own. The serializer writes a principal's toString and the
 * deserializer parses that text back, so a principal round-trips. A pattern and its filter share
 * one mix-in, as do an entry and its filter, because their constructor parameters and accessors
 * have the same names, types and order.
 */
package io.confluent.rbacapi.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import org.apache.kafka.common.acl.AccessControlEntry;
import org.apache.kafka.common.acl.AccessControlEntryFilter;
import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.apache.kafka.common.acl.AclOperation;
import org.apache.kafka.common.acl.AclPermissionType;
import org.apache.kafka.common.resource.PatternType;
import org.apache.kafka.common.resource.ResourcePattern;
import org.apache.kafka.common.resource.ResourcePatternFilter;
import org.apache.kafka.common.resource.ResourceType;
import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * The service's own JSON forms: a principal is its text, such as "User:alice" or "Group:ops";
 * Kafka's ACL bindings and their filters are objects of their fields, an ACL binding {"pattern":
 * {"resourceType", "name", "patternType"}, "entry": {"principal", "host", "operation",
 * "permissionType"}} and a filter {"patternFilter": {...}, "entryFilter": {...}}, with the enum
 * values by name (such as TOPIC, LITERAL, READ, ALLOW).
 */
public class MdsJacksonModule extends SimpleModule {

  public MdsJacksonModule() {
    super("MdsJacksonModule");
    addSerializer(KafkaPrincipal.class, new JsonSerializer<KafkaPrincipal>() {
      @Override
      public void serialize(KafkaPrincipal principal, JsonGenerator generator,
                            SerializerProvider provider) throws IOException {
        // KafkaPrincipal's toString joins type and name with a colon, such as "User:alice", which
        // is the form the deserializer below reads.
        generator.writeString(principal.toString());
      }
    });
    addDeserializer(KafkaPrincipal.class, new JsonDeserializer<KafkaPrincipal>() {
      @Override
      public KafkaPrincipal deserialize(JsonParser parser, DeserializationContext context)
          throws IOException {
        String text = parser.getValueAsString();
        try {
          // The text is split at its first colon, so "User:alice" gives type User and name alice;
          // text with no type, such as "alice", throws IllegalArgumentException.
          return SecurityUtils.parseKafkaPrincipal(text);
        } catch (IllegalArgumentException e) {
          // The parse failure is passed to Jackson's problem handling, which, unless a registered
          // handler supplies a value, throws an InvalidFormatException, a JsonMappingException,
          // instead of letting the IllegalArgumentException escape.
          return (KafkaPrincipal) context.handleWeirdStringValue(KafkaPrincipal.class, text,
              e.getMessage());
        }
      }
    });
    // Mix-ins lend their annotations to the target classes; the mix-in classes themselves are
    // never instantiated.
    setMixInAnnotation(ResourcePattern.class, AclPatternMixin.class);
    setMixInAnnotation(ResourcePatternFilter.class, AclPatternMixin.class);
    setMixInAnnotation(AccessControlEntry.class, AclEntryMixin.class);
    setMixInAnnotation(AccessControlEntryFilter.class, AclEntryMixin.class);
    setMixInAnnotation(AclBinding.class, AclBindingMixin.class);
    setMixInAnnotation(AclBindingFilter.class, AclBindingFilterMixin.class);
  }

  /**
   * Names the property unknown, which Jackson would find through Kafka's isUnknown() getter, so it
   * is neither written nor refused on input; any other extra field still fails on a mapper that
   * refuses unknown properties.
   */
  @JsonIgnoreProperties("unknown")
  abstract static class AclPatternMixin {
    /**
     * Stands for the target's constructor with the same parameter types; its body never runs, and
     * the names say which JSON field feeds each argument.
     */
    @JsonCreator
    AclPatternMixin(@JsonProperty("resourceType") ResourceType resourceType,
                    @JsonProperty("name") String name,
                    @JsonProperty("patternType") PatternType patternType) {
    }

    /**
     * The abstract accessors mark the target's getters, so output uses these property names.
     */
    @JsonProperty("resourceType")
    abstract ResourceType resourceType();

    @JsonProperty("name")
    abstract String name();

    @JsonProperty("patternType")
    abstract PatternType patternType();
  }

  /**
   * The principal is read as a plain string, not a KafkaPrincipal, so the principal deserializer
   * does not check it; V1AclResource parses it separately before creating ACLs.
   */
  @JsonIgnoreProperties("unknown")
  abstract static class AclEntryMixin {
    @JsonCreator
    AclEntryMixin(@JsonProperty("principal") String principal,
                  @JsonProperty("host") String host,
                  @JsonProperty("operation") AclOperation operation,
                  @JsonProperty("permissionType") AclPermissionType permissionType) {
    }

    @JsonProperty("principal")
    abstract String principal();

    @JsonProperty("host")
    abstract String host();

    @JsonProperty("operation")
    abstract AclOperation operation();

    @JsonProperty("permissionType")
    abstract AclPermissionType permissionType();
  }

  /**
   * A binding nests its pattern and entry objects, which are themselves read and written through
   * the mix-ins above.
   */
  @JsonIgnoreProperties("unknown")
  abstract static class AclBindingMixin {
    @JsonCreator
    AclBindingMixin(@JsonProperty("pattern") ResourcePattern pattern,
                    @JsonProperty("entry") AccessControlEntry entry) {
    }

    @JsonProperty("pattern")
    abstract ResourcePattern pattern();

    @JsonProperty("entry")
    abstract AccessControlEntry entry();
  }

  /**
   * Same shape as a binding under the names patternFilter and entryFilter; the nested filters use
   * the pattern and entry mix-ins.
   */
  @JsonIgnoreProperties("unknown")
  abstract static class AclBindingFilterMixin {
    @JsonCreator
    AclBindingFilterMixin(@JsonProperty("patternFilter") ResourcePatternFilter patternFilter,
                          @JsonProperty("entryFilter") AccessControlEntryFilter entryFilter) {
    }

    @JsonProperty("patternFilter")
    abstract ResourcePatternFilter patternFilter();

    @JsonProperty("entryFilter")
    abstract AccessControlEntryFilter entryFilter();
  }
}
