/*
 * Installs a Jetty constraint security handler on a servlet context that accepts either bearer
 * tokens or basic credentials. configure must run before accept, because accept reads the
 * BearerConfig that configure builds, and config stays null until then. The handler puts one
 * global constraint open to any authenticated user and gives it a JwtWithFallbackLoginService
 * built from a JWT login service and an MdsBasicLoginService. It then adds AuthUtil's unsecured
 * constraints. BearerConfig adds the token key path, the issuer and an internal flag to the REST
 * settings; the flag picks which handler class is created.
 */
package io.confluent.common.security.jetty.initializer;

import io.confluent.common.security.jetty.JwtLoginService;
import io.confluent.common.security.jetty.JwtWithFallbackLoginService;
import io.confluent.common.security.jetty.MdsBasicLoginService;
import io.confluent.common.security.jetty.OAuthOrBasicAuthenticator;
import io.confluent.rest.RestConfig;
import io.confluent.rest.auth.AuthUtil;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.kafka.common.Configurable;
import org.apache.kafka.common.config.ConfigDef;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Security handler for supporting both bearer and basic authentication.
 */
public class InstallBearerOrBasicSecurityHandler implements Consumer<ServletContextHandler>,
    Configurable {

  /**
   * Set only by configure and read on every handler build.
   */
  private BearerConfig config;

  @Override
  public void configure(Map<String, ?> map) {
    config = new BearerConfig(map);
  }

  @Override
  public void accept(ServletContextHandler context) {
    context.setSecurityHandler(createOAuthOrBasicSecurityHandler());
  }

  public ConstraintSecurityHandler createOAuthOrBasicSecurityHandler() {
    String realm = config.getString(BearerConfig.AUTHENTICATION_REALM_CONFIG);
    String publicKeyPath = config.getString(BearerConfig.TOKEN_PUBLIC_KEY_PATH_PROP);
    String issuer = config.getString(BearerConfig.TOKEN_ISSUER_PROP);

    ConstraintMapping authConstraintMapping = AuthUtil.createGlobalAuthConstraint(config);
    // In Jetty "**" means any authenticated user, whatever its roles, so the roles from AuthUtil's
    // global constraint are replaced here.
    authConstraintMapping.getConstraint().setRoles(new String[]{"**"});
    ConstraintSecurityHandler sh = newConstraintSecurityHandler();
    sh.addConstraintMapping(authConstraintMapping);

    sh.setAuthenticator(new OAuthOrBasicAuthenticator());
    // The issuer comes from config (default "Confluent"), unlike InstallOAuthSecurityHandler,
    // which passes a fixed issuer and roles claim.
    JwtLoginService jwtLoginService = new JwtLoginService(realm, issuer, publicKeyPath, "");
    // The basic login service gets the raw original config map, not the parsed values, along with
    // the realm.
    MdsBasicLoginService mdsBasicLoginService = new MdsBasicLoginService(config.originals(),realm);
    // The JWT service is passed first and the basic service second; how one falls back to the
    // other is decided inside JwtWithFallbackLoginService.
    sh.setLoginService(new JwtWithFallbackLoginService(jwtLoginService,mdsBasicLoginService));
    sh.setIdentityService(new DefaultIdentityService());
    sh.setRealmName(realm);

    // The unsecured mappings are built from the same config and added after the global constraint.
    AuthUtil.createUnsecuredConstraints(config).forEach(sh::addConstraintMapping);
    return sh;
  }

  private ConstraintSecurityHandler newConstraintSecurityHandler() {
    // The flag defaults to false, so the Connect-specific subclass is used only when
    // expose.internal.connect.endpoints is set to true.
    return config.exposeInternalConnectEndpoints()
        ? new ConnectConstraintSecurityHandler()
        : new ConstraintSecurityHandler();
  }

  /**
   * RestConfig extended with the bearer token settings; the shared CONFIG definition is built once
   * in the static block.
   */
  public static class BearerConfig extends RestConfig {
    public static final String TOKEN_ISSUER_PROP = "token.issuer";
    public static final String TOKEN_ISSUER_DEFAULT = "Confluent";
    public static final String TOKEN_ISSUER_DOC = "An identifier for the token issuer.";
    public static final String TOKEN_PUBLIC_KEY_PATH_PROP = "public.key.path";
    public static final String TOKEN_PUBLIC_KEY_PATH_DOC = "Location of the PEM encoded public key "
        + "to be used  by a loginService to verify Authentication Tokens. Since the token service only supports RS256 signatures "
        + " key pairs must be generated using the RSA algorithm.";

    private static final ConfigDef CONFIG;

    private static final String EXPOSE_INTERNAL_CONNECT_ENDPOINTS_CONFIG =
        "expose.internal.connect.endpoints";
    private static final boolean EXPOSE_INTERNAL_CONNECT_ENDPOINTS_DEFAULT = false;

    static {
      // public.key.path is defined with no default, so Kafka's ConfigDef rejects a config that
      // omits it when BearerConfig is built. token.issuer falls back to "Confluent". The Connect
      // flag is defined as internal, so it stays out of the documented settings.
      CONFIG = baseConfigDef()
          .define(TOKEN_PUBLIC_KEY_PATH_PROP, ConfigDef.Type.STRING,
              ConfigDef.Importance.HIGH, TOKEN_PUBLIC_KEY_PATH_DOC)
          .define(TOKEN_ISSUER_PROP, ConfigDef.Type.STRING,
              TOKEN_ISSUER_DEFAULT, ConfigDef.Importance.HIGH, TOKEN_ISSUER_DOC)
          .defineInternal(EXPOSE_INTERNAL_CONNECT_ENDPOINTS_CONFIG, ConfigDef.Type.BOOLEAN,
              EXPOSE_INTERNAL_CONNECT_ENDPOINTS_DEFAULT, ConfigDef.Importance.LOW);
    }

    /**
     * Package-private so that only the enclosing installer reads it.
     */
    boolean exposeInternalConnectEndpoints() {
      return getBoolean(EXPOSE_INTERNAL_CONNECT_ENDPOINTS_CONFIG);
    }

    public BearerConfig(Map<String, ?> originals) {
      super(CONFIG, originals);
    }
  }
}
