/*
 * Defines and parses the signing settings as a Kafka AbstractConfig. These are the key path (empty
 * by default), the signature algorithm (RS256 by default, or NONE), and the user store (LDAP by
 * default). All three are plain strings, so checking the algorithm or store name is left to
 * whoever reads them.
 */
package io.confluent.tokenapi.jwt;

import java.util.Map;

import org.apache.kafka.common.config.AbstractConfig;
import org.apache.kafka.common.config.ConfigDef;

/**
 * The signature settings that JwsProvider reads: the PEM key pair (a file, or a directory of
 * *.pem files) that signs tokens, or with user.store NONE the public key that only verifies them,
 * and the signature algorithm.
 */
public class JwsConfig extends AbstractConfig {

  public static final String TOKEN_KEY_PATH_CONFIG = "token.key.path";
  public static final String TOKEN_SIGNATURE_ALGORITHM_CONFIG = "token.signature.algorithm";
  public static final String USER_STORE_CONFIG = "user.store";

  static ConfigDef configDef() {
    return new ConfigDef()
        .define(TOKEN_KEY_PATH_CONFIG, ConfigDef.Type.STRING, "", ConfigDef.Importance.HIGH,
            "PEM key pair (or public key with user.store NONE) of the tokens.")
        .define(TOKEN_SIGNATURE_ALGORITHM_CONFIG, ConfigDef.Type.STRING,
            JwsProvider.Algorithm.RS256.name(), ConfigDef.Importance.LOW,
            "RS256, or NONE for unsigned tokens.")
        .define(USER_STORE_CONFIG, ConfigDef.Type.STRING, "LDAP", ConfigDef.Importance.LOW,
            "The user store; NONE means tokens are only verified, never issued.");
  }

  public JwsConfig(Map<?, ?> props) {
    // The false argument turns off logging of the parsed values, so the key path and other
    // settings are not printed when the config is constructed.
    super(configDef(), props, false);
  }
}
