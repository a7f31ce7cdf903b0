/*
 * Stand-in for the REST framework's configuration (the framework is not to be had): the keys that
 * the framework and the applications built on it read, with their defaults, on Kafka's
 * AbstractConfig. Applications extend baseConfigDef() with their own keys.
 */
package io.confluent.rest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.common.config.AbstractConfig;
import org.apache.kafka.common.config.ConfigDef;
import org.apache.kafka.common.config.ConfigDef.Importance;
import org.apache.kafka.common.config.ConfigDef.Type;

public class RestConfig extends AbstractConfig {

  public static final String LISTENERS_CONFIG = "listeners";
  public static final String LISTENERS_DEFAULT = "";
  public static final String PORT_CONFIG = "port";
  public static final int PORT_CONFIG_DEFAULT = 8080;

  public static final String AUTHENTICATION_METHOD_CONFIG = "authentication.method";
  public static final String AUTHENTICATION_METHOD_NONE = "NONE";
  public static final String AUTHENTICATION_METHOD_BASIC = "BASIC";
  public static final String AUTHENTICATION_REALM_CONFIG = "authentication.realm";
  public static final String AUTHENTICATION_ROLES_CONFIG = "authentication.roles";
  /** Jetty's "*": any role the security handler knows of. */
  public static final List<String> AUTHENTICATION_ROLES_DEFAULT = Collections.singletonList("*");
  public static final String AUTHENTICATION_SKIP_PATHS = "authentication.skip.paths";

  public static final String ACCESS_CONTROL_ALLOW_ORIGIN_CONFIG = "access.control.allow.origin";
  public static final String ACCESS_CONTROL_ALLOW_METHODS = "access.control.allow.methods";

  public static final String WEBSOCKET_PATH_PREFIX_CONFIG = "websocket.path.prefix";
  public static final String IDLE_TIMEOUT_MS_CONFIG = "idle.timeout.ms";
  public static final long IDLE_TIMEOUT_MS_DEFAULT = 30000L;

  /** Classes of Consumer&lt;ServletContextHandler&gt; called on each context the server builds. */
  public static final String SERVLET_INITIALIZER_CLASSES_CONFIG = "servlet.initializer.classes";

  public static final String SSL_KEYSTORE_LOCATION_CONFIG = "ssl.keystore.location";
  public static final String SSL_KEYSTORE_PASSWORD_CONFIG = "ssl.keystore.password";
  public static final String SSL_KEYSTORE_TYPE_CONFIG = "ssl.keystore.type";
  public static final String SSL_KEY_PASSWORD_CONFIG = "ssl.key.password";
  public static final String SSL_TRUSTSTORE_LOCATION_CONFIG = "ssl.truststore.location";
  public static final String SSL_TRUSTSTORE_PASSWORD_CONFIG = "ssl.truststore.password";
  public static final String SSL_TRUSTSTORE_TYPE_CONFIG = "ssl.truststore.type";
  public static final String SSL_CLIENT_AUTH_CONFIG = "ssl.client.auth";

  public static ConfigDef baseConfigDef() {
    return baseConfigDef(PORT_CONFIG_DEFAULT, LISTENERS_DEFAULT);
  }

  /**
   * The framework's keys, with the given port and listeners as defaults. The port is used only
   * when no listener is given.
   */
  public static ConfigDef baseConfigDef(int port, String listeners) {
    // This stub defines only these keys, unlike the REST framework's RestConfig, which also
    // defines others such as ssl.protocol, shutdown.graceful.ms and metrics.jmx.prefix. Kafka's
    // AbstractConfig keeps such keys among the originals without parsing them or giving them
    // defaults, so they are neither checked nor used here.
    return new ConfigDef()
        .define(LISTENERS_CONFIG, Type.LIST, listeners, Importance.HIGH,
            "Comma-separated listeners, such as http://0.0.0.0:8080 or https://localhost:8443.")
        .define(PORT_CONFIG, Type.INT, port, Importance.LOW,
            "Port of the one http listener on all interfaces when no listener is given.")
        .define(AUTHENTICATION_METHOD_CONFIG, Type.STRING, AUTHENTICATION_METHOD_NONE,
            Importance.LOW, "NONE, BASIC (a JAAS login module named after the realm) or BEARER.")
        .define(AUTHENTICATION_REALM_CONFIG, Type.STRING, "", Importance.LOW,
            "Security realm, and the name of the JAAS login module for BASIC.")
        .define(AUTHENTICATION_ROLES_CONFIG, Type.LIST, "*", Importance.LOW,
            "Roles an authenticated user needs; * is any known role, ** any authenticated user.")
        .define(AUTHENTICATION_SKIP_PATHS, Type.LIST, "", Importance.LOW,
            "Path specs, within the context, served without authentication.")
        .define(ACCESS_CONTROL_ALLOW_ORIGIN_CONFIG, Type.STRING, "", Importance.LOW,
            "Origins allowed by CORS; empty turns CORS off.")
        .define(ACCESS_CONTROL_ALLOW_METHODS, Type.STRING, "", Importance.LOW,
            "Methods allowed by CORS; empty keeps Jetty's default.")
        .define(WEBSOCKET_PATH_PREFIX_CONFIG, Type.STRING, "/ws", Importance.LOW,
            "Context path of websocket endpoints.")
        .define(IDLE_TIMEOUT_MS_CONFIG, Type.LONG, IDLE_TIMEOUT_MS_DEFAULT, Importance.LOW,
            "Idle timeout of the connections, in milliseconds.")
        .define(SERVLET_INITIALIZER_CLASSES_CONFIG, Type.LIST, "", Importance.LOW,
            "Classes implementing Consumer<ServletContextHandler> called on each context of the "
                + "server after its security handler is set; a Kafka Configurable one is first "
                + "configured with this configuration.")
        .define(SSL_KEYSTORE_LOCATION_CONFIG, Type.STRING, "", Importance.HIGH,
            "Key store of the https listeners.")
        .define(SSL_KEYSTORE_PASSWORD_CONFIG, Type.PASSWORD, "", Importance.HIGH,
            "Password of the key store.")
        .define(SSL_KEYSTORE_TYPE_CONFIG, Type.STRING, "JKS", Importance.LOW,
            "Type of the key store.")
        .define(SSL_KEY_PASSWORD_CONFIG, Type.PASSWORD, "", Importance.HIGH,
            "Password of the private key in the key store.")
        .define(SSL_TRUSTSTORE_LOCATION_CONFIG, Type.STRING, "", Importance.HIGH,
            "Trust store for client certificates.")
        .define(SSL_TRUSTSTORE_PASSWORD_CONFIG, Type.PASSWORD, "", Importance.HIGH,
            "Password of the trust store.")
        .define(SSL_TRUSTSTORE_TYPE_CONFIG, Type.STRING, "JKS", Importance.LOW,
            "Type of the trust store.")
        .define(SSL_CLIENT_AUTH_CONFIG, Type.BOOLEAN, false, Importance.MEDIUM,
            "Whether https clients must present a certificate.");
  }

  public RestConfig(ConfigDef definition) {
    this(definition, new HashMap<>());
  }

  public RestConfig(ConfigDef definition, Map<?, ?> originals) {
    super(definition, originals);
  }
}
