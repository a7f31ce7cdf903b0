/*
 * Stand-in for the broker that hosts the HTTP server plug-ins (the broker is not to be had): reads
 * a broker properties file, connects an admin client to the local Kafka broker named by
 * "listeners" (default PLAINTEXT://127.0.0.1:9092), and builds what a broker hands its plug-ins:
 * the stand-in AuthStore (roles from default_rbac_roles.json) and Authorizer ("super.users"), a
 * ConfluentAdmin, the cluster id read from the broker as the metadata cluster id, and, when a
 * "listener.name.<listener>.plain.sasl.jaas.config" is set, Kafka's PlainServerCallbackHandler
 * over its user_<name>="<password>" options as the authenticate callback handler. A node given
 * the master writer's URL ("confluent.metadata.stand-in.master.writer.url") is not the leader: the
 * metadata service forwards its writes there. It loads the KafkaHttpServerProvider with
 * ServiceLoader, starts the server it returns, and after a dynamic config change made through the
 * ConfluentAdmin reconfigures the server with the new config.
 *
 * Usage: BrokerStandIn <broker properties file>
 */
package io.confluent.kafka.http.server;

import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.auth.metadata.AuthStore;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.rbac.RbacRoles;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.types.Password;
import org.apache.kafka.common.network.ListenerName;
import org.apache.kafka.common.security.JaasContext;
import org.apache.kafka.common.security.auth.AuthenticateCallbackHandler;
import org.apache.kafka.common.security.plain.internals.PlainServerCallbackHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokerStandIn implements AutoCloseable {

  private static final Logger log = LoggerFactory.getLogger(BrokerStandIn.class);
  private static final Pattern PLAIN_JAAS_CONFIG =
      Pattern.compile("listener\\.name\\.([^.]+)\\.plain\\.sasl\\.jaas\\.config");

  private final Map<String, Object> config;
  private final ConfluentAdmin admin;
  private final String clusterId;
  private final AuthStore authStore;
  private final Authorizer authorizer;
  private final AuthenticateCallbackHandler callbackHandler;
  private KafkaHttpServer server;

  public BrokerStandIn(Map<String, ?> brokerConfig) throws Exception {
    this.config = new HashMap<>(brokerConfig);
    Map<String, Object> adminConfig = new HashMap<>();
    adminConfig.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG,
        config.getOrDefault("listeners", "PLAINTEXT://127.0.0.1:9092").toString()
            .replaceAll("[A-Za-z_]+://", ""));
    this.admin = ConfluentAdmin.create(adminConfig);
    this.clusterId = admin.describeCluster().clusterId().get(30, TimeUnit.SECONDS);
    AuthCache authCache = new AuthCache(RbacRoles.loadDefaultPolicy(), config);
    this.authStore = new AuthStore(authCache);
    Object masterWriterUrl = config.get(AuthStore.MASTER_WRITER_URL_CONFIG);
    authStore.nodes(metadataServerUrls(),
        masterWriterUrl == null ? null : new URL(masterWriterUrl.toString().trim()));
    this.authorizer = new Authorizer(authCache, config);
    this.callbackHandler = plainCallbackHandler();
  }

  /** Loads the HTTP server provider, starts its server and waits until it has started. */
  public Optional<KafkaHttpServer> start() throws InterruptedException {
    Map<Class<?>, Object> instances = new HashMap<>();
    instances.put(Authorizer.class, authorizer);
    instances.put(AuthStore.class, authStore);
    instances.put(ConfluentAdmin.class, admin);
    instances.put(AuthenticateCallbackHandler.class, callbackHandler);
    KafkaHttpServerInjector injector = new KafkaHttpServerInjector() {
      @Override
      public <T> T getInstance(Class<T> type) {
        return type.cast(instances.get(type));
      }

      @Override
      public <T> T getInstance(Class<T> type, String name) {
        return METADATA_CLUSTER_ID.equals(name) ? type.cast(clusterId) : null;
      }
    };
    for (KafkaHttpServerProvider provider : ServiceLoader.load(KafkaHttpServerProvider.class)) {
      Optional<KafkaHttpServer> provided = provider.provide(new HashMap<>(config), injector);
      if (provided.isPresent()) {
        server = provided.get();
        admin.addDynamicConfigListener(this::reconfigure);
        server.start();
        server.awaitStarted();
        break;
      }
    }
    return Optional.ofNullable(server);
  }

  private synchronized void reconfigure(Map<String, String> changed) {
    changed.forEach((key, value) -> {
      if (value == null) {
        config.remove(key);
      } else {
        config.put(key, value);
      }
    });
    if (server instanceof Reconfigurable) {
      Reconfigurable reconfigurable = (Reconfigurable) server;
      if (!Collections.disjoint(reconfigurable.reconfigurableConfigs(), changed.keySet())) {
        try {
          reconfigurable.validateReconfiguration(config);
          reconfigurable.reconfigure(config);
        } catch (RuntimeException e) {
          log.error("Reconfiguration of the HTTP server with {} failed", changed.keySet(), e);
        }
      }
    }
  }

  private List<URL> metadataServerUrls() throws MalformedURLException {
    Object listeners = config.get("confluent.metadata.server.advertised.listeners");
    for (String key : new String[] {"confluent.metadata.server.listeners",
        "confluent.http.server.listeners"}) {
      listeners = listeners == null || listeners.toString().isEmpty() ? config.get(key) : listeners;
    }
    List<URL> urls = new ArrayList<>();
    for (String listener : (listeners == null ? "http://0.0.0.0:8090" : listeners.toString())
        .split(",")) {
      if (!listener.trim().isEmpty()) {
        urls.add(new URL(listener.trim().replace("//0.0.0.0:", "//127.0.0.1:")));
      }
    }
    return urls;
  }

  private AuthenticateCallbackHandler plainCallbackHandler() {
    for (String key : config.keySet()) {
      Matcher matcher = PLAIN_JAAS_CONFIG.matcher(key);
      if (matcher.matches()) {
        JaasContext context = JaasContext.loadServerContext(
            ListenerName.normalised(matcher.group(1)), "PLAIN", Collections.singletonMap(
                "plain.sasl.jaas.config", new Password(config.get(key).toString())));
        PlainServerCallbackHandler handler = new PlainServerCallbackHandler();
        handler.configure(config, "PLAIN", context.configurationEntries());
        return handler;
      }
    }
    return null;
  }

  public String clusterId() {
    return clusterId;
  }

  public AuthStore authStore() {
    return authStore;
  }

  public Authorizer authorizer() {
    return authorizer;
  }

  public ConfluentAdmin admin() {
    return admin;
  }

  @Override
  public void close() throws InterruptedException {
    if (server != null) {
      server.stop();
      server.awaitStopped(java.time.Duration.ofSeconds(30));
    }
    admin.close();
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("Usage: BrokerStandIn <broker properties file>");
      System.exit(2);
    }
    Properties properties = new Properties();
    try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
      properties.load(in);
    }
    Map<String, Object> brokerConfig = new HashMap<>();
    properties.stringPropertyNames().forEach(k -> brokerConfig.put(k, properties.getProperty(k)));
    BrokerStandIn broker = new BrokerStandIn(brokerConfig);
    Optional<KafkaHttpServer> server = broker.start();
    if (!server.isPresent() || server.get().isFailed()) {
      log.error("The HTTP server did not start",
          server.flatMap(KafkaHttpServer::getError).orElse(null));
      broker.close();
      System.exit(1);
    }
    log.info("HTTP server running for metadata cluster {} at {}", broker.clusterId(),
        broker.metadataServerUrls());
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        broker.close();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }));
    server.get().awaitStopped();
  }
}
