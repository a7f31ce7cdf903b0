/*
 * Connect REST extension that puts the secret registry's path, key and key-version resources
 * behind an RBAC filter. The KafkaSecretRegistry is static and shared by every instance in the
 * JVM. Elsewhere it is handed in through configureSecretRegistry, and register blocks under a lock
 * and condition until it arrives. configure must run before register, since register reads
 * workerConfig and configs. If registry REST setup fails, the shared registry is closed and
 * cleared, and a ConnectException is thrown.
 */
package io.confluent.connect.secretregistry;

import io.confluent.connect.secretregistry.util.Version;
import io.confluent.kafka.secretregistry.exceptions.SecretRegistryException;
import io.confluent.kafka.secretregistry.exceptions.SecretRegistryInitializationException;
import io.confluent.kafka.secretregistry.rest.SslFactory;
import io.confluent.kafka.secretregistry.rest.resources.PathKeyResource;
import io.confluent.kafka.secretregistry.rest.resources.PathKeyVersionResource;
import io.confluent.kafka.secretregistry.rest.resources.PathResource;
import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;
import io.confluent.kafka.secretregistry.storage.UriInfo;
import io.confluent.security.auth.client.RestAuthorizer;
import io.confluent.security.authorizer.Scope;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.kafka.connect.errors.ConnectException;
import org.apache.kafka.connect.health.ConnectClusterState;
import org.apache.kafka.connect.rest.ConnectRestExtension;
import org.apache.kafka.connect.rest.ConnectRestExtensionContext;
import org.apache.kafka.connect.runtime.WorkerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectSecretRegistryExtension implements ConnectRestExtension {
  private static final Logger log = LoggerFactory.getLogger(
      ConnectSecretRegistryExtension.class);
  public static final String CONNECT_CLUSTER_TYPE = "connect-cluster";
  private static final String PROTOCOL_HTTP = "http";
  private static final String PROTOCOL_HTTPS = "https";
  private static final String STANDALONE_CLUSTER = "STANDALONE";

  /**
   * These statics guard the shared registry. The condition wakes threads waiting in
   * secretRegistry() when configureSecretRegistry sets it.
   */
  private static ReentrantLock lock = new ReentrantLock();
  private static Condition isInit = lock.newCondition();
  private static KafkaSecretRegistry secretRegistry;
  private WorkerConfig workerConfig;
  private Map<String, ?> configs;

  @Override
  public void configure(Map<String, ?> configs) {
    this.configs = configs;
    // The cast is unchecked, so configs is taken to hold string values, as WorkerConfig's
    // constructor expects.
    workerConfig = new ConcreteWorkerConfig((Map<String, String>) configs);
  }

  private void initSecretRegistry(KafkaSecretRegistry secretRegistry)
      throws SecretRegistryException {
    String host = workerConfig.getString(WorkerConfig.REST_ADVERTISED_HOST_NAME_CONFIG);

    // When no advertised port is set, it falls back to the REST port.
    Integer port = workerConfig.getInt(WorkerConfig.REST_ADVERTISED_PORT_CONFIG);
    if (port == null) {
      port = workerConfig.getInt(WorkerConfig.REST_PORT_CONFIG);
    }

    UriInfo uriInfo =
        KafkaSecretRegistry.getUriInfoForIdentity(
            host,
            port,
            workerConfig.getList(WorkerConfig.LISTENERS_CONFIG),
            determineAdvertisedProtocol());

    SslFactory sslFactory = new SslFactory(workerConfig.originalsStrings());
    secretRegistry.initRest(sslFactory, uriInfo);
  }

  private String determineAdvertisedProtocol() {
    String advertisedSecurityProtocol =
        workerConfig.getString(WorkerConfig.REST_ADVERTISED_LISTENER_CONFIG);
    if (advertisedSecurityProtocol == null) {
      // Reads the unparsed original value, not the parsed list used in initSecretRegistry, so it
      // is cast to String.
      String listeners = (String) workerConfig.originals().get(WorkerConfig.LISTENERS_CONFIG);

      if (listeners == null) {
        return PROTOCOL_HTTP;
      } else {
        listeners = listeners.toLowerCase(Locale.ENGLISH);
        if (listeners.contains(String.format("%s://", PROTOCOL_HTTP))) {
          return PROTOCOL_HTTP;
        } else if (listeners.contains(String.format("%s://", PROTOCOL_HTTPS))) {
          return PROTOCOL_HTTPS;
        } else {
          return PROTOCOL_HTTP;
        }
      }
    } else {
      return advertisedSecurityProtocol.toLowerCase(Locale.ENGLISH);
    }
  }

  @Override
  public void register(ConnectRestExtensionContext restExtensionContext) {
    try {
      // May block until configureSecretRegistry has supplied the shared registry.
      KafkaSecretRegistry secretRegistry = secretRegistry();
      initSecretRegistry(secretRegistry);
      Scope scope = determineScope(configs, restExtensionContext.clusterState());
      log.info("Registering RBAC authorizer on cluster with scope '{}'", scope);
      RestAuthorizer restAuthorizer = new RestAuthorizer();
      restAuthorizer.configure(workerConfig.originals());
      // The RBAC filter is registered before the resources, and all of them share the same
      // registry instance.
      ConnectSecretRegistryFilter filter =
          new ConnectSecretRegistryFilter(
              scope, restAuthorizer, restExtensionContext.clusterState());
      restExtensionContext.configurable().register(filter);
      restExtensionContext.configurable().register(new PathResource(secretRegistry));
      restExtensionContext.configurable().register(new PathKeyResource(secretRegistry));
      restExtensionContext.configurable().register(new PathKeyVersionResource(secretRegistry));
    } catch (SecretRegistryException e) {
      log.error("Error initializing the secret registry", e);

      // Clears the shared registry, so later calls to secretRegistry() wait for a new one.
      close();
      throw new ConnectException("Error initializing the secret registry", e);
    }
  }

  /**
   * With group.id "connect-1", the scope is the Kafka cluster id plus connect-cluster "connect-1".
   * With no group.id, the cluster is "STANDALONE".
   */
  static Scope determineScope(Map<String, ?> configs, ConnectClusterState clusterState) {
    final String kafkaClusterId = clusterState.clusterDetails().kafkaClusterId();
    final Object groupId = configs.get("group.id");
    final String clusterId = groupId != null ? groupId.toString() : STANDALONE_CLUSTER;
    return new Scope.Builder()
        .withKafkaCluster(kafkaClusterId)
        .withCluster(CONNECT_CLUSTER_TYPE, clusterId)
        .build();
  }

  @Override
  public String version() {
    return Version.getVersion();
  }

  @Override
  public void close() {
    closeSecretRegistry();
  }

  public static void configureSecretRegistry(KafkaSecretRegistry registry) {
    lock.lock();
    try {
      // Assigning under the lock makes the new value visible to any waiter once the lock is
      // released.
      secretRegistry = registry;
      // Every waiter wakes, and the non-null check lets them through.
      isInit.signalAll();
    } finally {
      lock.unlock();
    }
  }

  protected static KafkaSecretRegistry secretRegistry()
      throws SecretRegistryInitializationException {
    lock.lock();
    try {
      // A while loop, not an if, so a waiter re-checks after a spurious wakeup or after close has
      // cleared the registry again.
      while (secretRegistry == null) {
        isInit.await();
      }
      return secretRegistry;
    } catch (InterruptedException e) {
      // Restores the interrupt flag before turning the interruption into a registry initialization
      // error.
      Thread.currentThread().interrupt();
      String errMsg = "Interrupted waiting for initialization of InternalSecretConfigProvider";
      log.error(errMsg);
      throw new SecretRegistryInitializationException(errMsg);
    } finally {
      lock.unlock();
    }
  }

  /**
   * Closing is done under the lock. Nulling the field makes a second close a no-op and makes later
   * callers of secretRegistry() block.
   */
  private static void closeSecretRegistry() {
    lock.lock();
    try {
      if (secretRegistry != null) {
        secretRegistry.close();
        secretRegistry = null;
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Parses the worker props against WorkerConfig's base definitions only.
   */
  private static class ConcreteWorkerConfig extends WorkerConfig {
    public ConcreteWorkerConfig(Map<String, String> props) {
      super(baseConfigDef(), props);
    }
  }
}
