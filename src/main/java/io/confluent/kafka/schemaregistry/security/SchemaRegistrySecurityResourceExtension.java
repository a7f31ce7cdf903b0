package io.confluent.kafka.schemaregistry.security;

import io.confluent.common.security.auth.AuthenticationFilter;
import io.confluent.common.security.license.LicenseBackgroundFetcher;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryResourceExtension;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.filter.AuthorizationFilter;
import io.confluent.kafka.schemaregistry.security.permissions.PermissionsResource;
import io.confluent.kafka.schemaregistry.security.permissions.ScopeResource;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;
import io.confluent.rest.RestConfigException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Configurable;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.security.ssl.SslPrincipalMapper;

/**
 * The security plug-in's start: the resource extension that the schema registry loads
 * (resource.extension.class). From the registry's configuration it builds the
 * SecureSchemaRegistryConfig, starts the LicenseBackgroundFetcher on the license topic, and
 * registers the AuthenticationFilter, the AuthorizationFilter, the PermissionsResource and the
 * ScopeResource. While there is no valid license every request is refused first.
 */
public class SchemaRegistrySecurityResourceExtension implements SchemaRegistryResourceExtension {

  private LicenseBackgroundFetcher licenseFetcher;
  private AuthorizationFilter authorizationFilter;

  @Override
  public void register(Configurable<?> configurable, SchemaRegistryConfig schemaRegistryConfig,
                       SchemaRegistry schemaRegistry) {
    Properties props = new Properties();
    props.putAll(schemaRegistryConfig.originals());
    SecureSchemaRegistryConfig config;
    try {
      config = new SecureSchemaRegistryConfig(props);
    } catch (RestConfigException e) {
      throw new ConfigException(e.getMessage());
    }
    licenseFetcher = new LicenseBackgroundFetcher(config.licenseTopic(),
        config.licenseProducerConfigs(), config.licenseConsumerConfigs(),
        config.licenseAdminConfigs(), config.licenseString());
    licenseFetcher.startAsync();
    configurable.register(new LicenseFilter(licenseFetcher));
    configurable.register(new AuthenticationFilter(
        config.getString(SecureSchemaRegistryConfig.CONFLUENT_AUTH_MECHANISM_CONFIG),
        Optional.of(SslPrincipalMapper.fromRules(config.getString(
            SecureSchemaRegistryConfig.CONFLUENT_SSL_PRINCIPAL_MAPPING_RULES_CONFIG))),
        config.getBoolean(SecureSchemaRegistryConfig.CONFLUENT_ANONYMOUS_PRINCIPAL_CONFIG)));
    authorizationFilter = new AuthorizationFilter(config, schemaRegistry);
    configurable.register(authorizationFilter);
    configurable.register(new PermissionsResource(authorizationFilter.authorizer(),
        schemaRegistry));
    configurable.register(new ScopeResource(config));
  }

  @Override
  public void close() {
    if (licenseFetcher != null) {
      licenseFetcher.stopAsync();
    }
    if (authorizationFilter != null) {
      authorizationFilter.shutdown();
    }
  }

  /**
   * Refuses every request, before its authentication, with 403 while the fetcher holds no valid
   * license.
   */
  @Priority(Priorities.AUTHENTICATION - 100)
  static final class LicenseFilter implements ContainerRequestFilter {

    private final LicenseBackgroundFetcher licenseFetcher;

    LicenseFilter(LicenseBackgroundFetcher licenseFetcher) {
      this.licenseFetcher = licenseFetcher;
    }

    @Override
    public void filter(ContainerRequestContext requestContext) {
      if (!licenseFetcher.hasValidLicense()) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error_code", Response.Status.FORBIDDEN.getStatusCode());
        error.put("message", "No valid license: the schema registry security plug-in refuses "
            + "requests until a valid license ("
            + SecureSchemaRegistryConfig.CONFLUENT_LICENSE_CONFIG + ") is registered");
        requestContext.abortWith(Response.status(Response.Status.FORBIDDEN)
            .type(MediaType.APPLICATION_JSON_TYPE).entity(error).build());
      }
    }
  }
}
