/*
 * Defines and parses the token issuer and token lifetime as a Kafka AbstractConfig. The issuer is
 * both written into issued tokens and required of tokens being verified, so changing it affects
 * tokens issued before the change.
 */
package io.confluent.tokenapi.jwt;

import java.util.Map;

import org.apache.kafka.common.config.AbstractConfig;
import org.apache.kafka.common.config.ConfigDef;

/**
 * The token settings that JwtProvider reads: the issuer named in and expected of every token, and
 * the lifetime of the tokens it issues.
 */
public class JwtConfig extends AbstractConfig {

  public static final String TOKEN_ISSUER_CONFIG = "token.issuer";
  public static final String TOKEN_ISSUER_DEFAULT = "Confluent";
  public static final String TOKEN_MAX_LIFETIME_MS_CONFIG = "token.max.lifetime.ms";
  /**
   * One hour in milliseconds: 60 min × 60 s × 1000 ms = 3,600,000.
   */
  public static final long TOKEN_MAX_LIFETIME_MS_DEFAULT = 3_600_000L;

  static ConfigDef configDef() {
    return new ConfigDef()
        .define(TOKEN_ISSUER_CONFIG, ConfigDef.Type.STRING, TOKEN_ISSUER_DEFAULT,
            ConfigDef.Importance.LOW, "The issuer of the tokens, and the one expected of them.")
        .define(TOKEN_MAX_LIFETIME_MS_CONFIG, ConfigDef.Type.LONG, TOKEN_MAX_LIFETIME_MS_DEFAULT,
            ConfigDef.Importance.LOW,
            "Lifetime of an issued or refreshed token, in milliseconds.");
  }

  public JwtConfig(Map<?, ?> props) {
    // As in JwsConfig, the false argument only suppresses logging of the parsed values.
    super(configDef(), props, false);
  }
}
