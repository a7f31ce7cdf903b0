package io.confluent.connect.secretregistry;

import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.common.config.ConfigData;
import org.apache.kafka.common.config.provider.ConfigProvider;

/**
 * The worker config provider that starts the secret registry: configured through the worker's
 * {@code config.providers} (for example {@code config.providers=secret} and
 * {@code config.providers.secret.class} naming this class), it builds the registry, hands it to
 * {@link ConnectSecretRegistryExtension#configureSecretRegistry}, and resolves
 * {@code ${secret:<path>:<key>}} in connector configs to the latest version of the key.
 */
public class InternalSecretConfigProvider implements ConfigProvider {

  private KafkaSecretRegistry secretRegistry;

  @Override
  public void configure(Map<String, ?> configs) {
    secretRegistry = new KafkaSecretRegistry();
    ConnectSecretRegistryExtension.configureSecretRegistry(secretRegistry);
  }

  @Override
  public ConfigData get(String path) {
    return get(path, Set.copyOf(secretRegistry.keys(path)));
  }

  @Override
  public ConfigData get(String path, Set<String> keys) {
    Map<String, String> data = new HashMap<>();
    for (String key : keys) {
      List<String> versions = secretRegistry.versions(path, key);
      if (!versions.isEmpty()) {
        data.put(key, versions.get(versions.size() - 1));
      }
    }
    return new ConfigData(data);
  }

  @Override
  public void close() {
    // The registry now belongs to the extension, which closes it when the worker stops.
  }
}
