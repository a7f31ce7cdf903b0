package io.confluent.rbacapi.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.utils.SecurityUtils;

/**
 * The service's own JSON forms: a principal is its text, such as "User:alice" or "Group:ops".
 */
public class MdsJacksonModule extends SimpleModule {

  public MdsJacksonModule() {
    super("MdsJacksonModule");
    addSerializer(KafkaPrincipal.class, new JsonSerializer<KafkaPrincipal>() {
      @Override
      public void serialize(KafkaPrincipal principal, JsonGenerator generator,
                            SerializerProvider provider) throws IOException {
        generator.writeString(principal.toString());
      }
    });
    addDeserializer(KafkaPrincipal.class, new JsonDeserializer<KafkaPrincipal>() {
      @Override
      public KafkaPrincipal deserialize(JsonParser parser, DeserializationContext context)
          throws IOException {
        String text = parser.getValueAsString();
        try {
          return SecurityUtils.parseKafkaPrincipal(text);
        } catch (IllegalArgumentException e) {
          return (KafkaPrincipal) context.handleWeirdStringValue(KafkaPrincipal.class, text,
              e.getMessage());
        }
      }
    });
  }
}
