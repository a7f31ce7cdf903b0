/*
 * Installs a Jetty constraint security handler that accepts only OAuth bearer tokens checked by a
 * JwtLoginService. As in the bearer-or-basic installer, configure must run before accept, which
 * builds the handler from the stored OAuthConfig. The token issuer and roles claim are fixed
 * constants; the realm and public key path come from config. AuthUtil supplies the global
 * authenticated constraint and the unsecured path constraints.
 */
package io.confluent.common.security.jetty.initializer;

import io.confluent.common.security.jetty.JwtLoginService;
import io.confluent.common.security.jetty.OAuthBearerAuthenticator;
import io.confluent.rest.RestConfig;
import io.confluent.rest.auth.AuthUtil;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.kafka.common.Configurable;
import org.apache.kafka.common.config.ConfigDef;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Security handler for enforcing OAuth bearer authentication.
 */
public class InstallOAuthSecurityHandler implements Consumer<ServletContextHandler>, Configurable {

  /**
   * Fixed values passed to JwtLoginService, not configurable per deployment.
   */
  public static final String JWT_ISSUER = "Confluent";
  public static final String JWT_ROLES_CLAIM = "clusters";

  /**
   * Package-private and null until configure runs.
   */
  OAuthConfig config;

  @Override
  public void configure(Map<String, ?> map) {
    config = new OAuthConfig(map);
  }

  @Override
  public void accept(ServletContextHandler context) {
    context.setSecurityHandler(createOAuthSecurityHandler());
  }

  private ConstraintSecurityHandler createOAuthSecurityHandler() {
    String realm = config.getString(OAuthConfig.AUTHENTICATION_REALM_CONFIG);
    String publicKeyPath = config.getString(OAuthConfig.JWT_PUBLIC_KEY_PATH_CONFIG);

    ConstraintSecurityHandler csh = new ConstraintSecurityHandler();
    // The global constraint is used as AuthUtil returns it; unlike the bearer-or-basic installer,
    // its roles are not overridden with "**".
    csh.addConstraintMapping(AuthUtil.createGlobalAuthConstraint(config));
    OAuthBearerAuthenticator authenticator = new OAuthBearerAuthenticator();

    JwtLoginService loginService = new JwtLoginService(
        realm, JWT_ISSUER, publicKeyPath, JWT_ROLES_CLAIM);
    csh.setAuthenticator(authenticator);
    csh.setLoginService(loginService);
    csh.setIdentityService(new DefaultIdentityService());
    csh.setRealmName(realm);

    // The unsecured mappings come from the same config and are added after the global constraint.
    AuthUtil.createUnsecuredConstraints(config).forEach(csh::addConstraintMapping);

    return csh;
  }

  public static class OAuthConfig extends RestConfig {

    public static final String JWT_PUBLIC_KEY_PATH_CONFIG = "oauth.jwt.public.key.path";
    private static final String JWT_PUBLIC_KEY_PATH_DOC = "path to the public key expected for "
        + "signed JWT OAuth tokens, or a directory that will be searched for public key files. Any"
        + " file ending in '.pem' within the directory will be loaded.";

    private static final ConfigDef CONFIG;

    static {
      // The key path has no default, so it is required. Per its doc text it may name a single key
      // or a directory whose ".pem" files are loaded.
      CONFIG = baseConfigDef()
          .define(JWT_PUBLIC_KEY_PATH_CONFIG, ConfigDef.Type.STRING,
              ConfigDef.Importance.HIGH, JWT_PUBLIC_KEY_PATH_DOC);
    }

    /**
     * Accepts Map<?, ?>, where BearerConfig takes Map<String, ?>.
     */
    public OAuthConfig(Map<?, ?> originals) {
      super(CONFIG, originals);
    }
  }
}
