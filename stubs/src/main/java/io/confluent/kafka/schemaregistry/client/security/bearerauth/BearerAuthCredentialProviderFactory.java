/*
 * Stand-in for the schema registry client's loading of bearer credential providers (the client
 * is not to be had): the provider named by bearer.auth.credentials.source, found with
 * ServiceLoader and configured with the client's configuration. Its main does what the client
 * does before a request: loads the provider from a properties file and prints the token it hands
 * out for the schema.registry.url.
 */
package io.confluent.kafka.schemaregistry.client.security.bearerauth;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.apache.kafka.common.config.ConfigException;

public final class BearerAuthCredentialProviderFactory {

  public static final String SOURCE_CONFIG = "bearer.auth.credentials.source";

  private BearerAuthCredentialProviderFactory() {
  }

  public static BearerAuthCredentialProvider getBearerAuthCredentialProvider(
      String alias, Map<String, ?> configs) {
    for (BearerAuthCredentialProvider provider
        : ServiceLoader.load(BearerAuthCredentialProvider.class)) {
      if (provider.alias().equals(alias)) {
        provider.configure(configs);
        return provider;
      }
    }
    throw new ConfigException(SOURCE_CONFIG, alias, "No bearer credential provider of this alias");
  }

  /** Usage: BearerAuthCredentialProviderFactory &lt;client properties file&gt; */
  public static void main(String[] args) throws IOException {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(args[0])) {
      properties.load(in);
    }
    Map<String, Object> configs = new HashMap<>();
    properties.stringPropertyNames().forEach(key -> configs.put(key, properties.getProperty(key)));
    BearerAuthCredentialProvider provider = getBearerAuthCredentialProvider(
        properties.getProperty(SOURCE_CONFIG), configs);
    System.out.println(provider.getBearerToken(
        new URL(properties.getProperty("schema.registry.url", "http://127.0.0.1:8081"))));
  }
}
