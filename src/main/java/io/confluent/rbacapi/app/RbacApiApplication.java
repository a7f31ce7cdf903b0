/*
 * Builds the security metadata REST service on the platform's REST application base class, under
 * the "/security" base path. The constructor creates the services the endpoints share, and the
 * checks on the metadata cluster id sit in the middle of that construction. The framework's hooks
 * then install the writes filter and the leader proxy servlet, register the v1 and v2 resources
 * that the configured API flavor allows, and choose an authenticator and login service. Leadership
 * questions are answered from the auth store. Configure and reconfigure calls go to each named
 * component in the reconfigurables map.
 */
package io.confluent.rbacapi.app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.jaxrs.base.JsonParseExceptionMapper;
import com.google.common.annotations.VisibleForTesting;

import io.confluent.auditlogapi.authorizer.AuditLogConfigAuthorizer;
import io.confluent.auditlogapi.credentials.CredentialExtractor;
import io.confluent.auditlogapi.kafka.DestinationTopicManager;
import io.confluent.auditlogapi.store.DynamicConfigAuditLogConfigStore;
import io.confluent.auditlogapi.store.TopicRetentionUpdateCallback;
import io.confluent.common.security.jetty.JwtLoginService;
import io.confluent.common.security.jetty.JwtWithFallbackLoginService;
import io.confluent.common.security.jetty.OAuthOrBasicAuthenticator;
import io.confluent.mds.DefaultDynamicConfigurator;
import io.confluent.mds.DynamicConfigurator;
import io.confluent.rbacapi.authorizer.SecurityMetadataAuthorizer;
import io.confluent.rbacapi.errorhandlers.NoJettyDefaultStackTraceErrorHandler;
import io.confluent.rbacapi.errormappers.ClusterRegistryConflictExceptionMapper;
import io.confluent.rbacapi.errormappers.ClusterRegistryGenericClientErrorExceptionMapper;
import io.confluent.rbacapi.errormappers.ClusterRegistryNoAccessExceptionMapper;
import io.confluent.rbacapi.errormappers.ClusterRegistryNotFoundExceptionMapper;
import io.confluent.rbacapi.errormappers.ClusterRegistryUpdateExceptionMapper;
import io.confluent.rbacapi.errormappers.ClusterRegistryVerifyExceptionMapper;
import io.confluent.rbacapi.errormappers.ConstraintViolationExceptionMapper;
import io.confluent.rbacapi.errormappers.KafkaApiExceptionMapper;
import io.confluent.rbacapi.errormappers.KafkaExecutionExceptionMapper;
import io.confluent.rbacapi.errormappers.Mds400ExceptionMapper;
import io.confluent.rbacapi.errormappers.MdsJacksonBindingErrorMapper;
import io.confluent.rbacapi.errormappers.MdsJacksonParseErrorMapper;
import io.confluent.rbacapi.errormappers.MdsJacksonProcessingErrorMapper;
import io.confluent.rbacapi.errormappers.MdsUncaughtExceptionMapper;
import io.confluent.rbacapi.errormappers.MdsValidationExceptionMapper;
import io.confluent.rbacapi.errormappers.TimeoutExceptionMapper;
import io.confluent.rbacapi.jackson.MdsJacksonMessageBodyProvider;
import io.confluent.rbacapi.jackson.MdsJacksonModule;
import io.confluent.rbacapi.jackson.MdsObjectMapperProvider;
import io.confluent.rbacapi.login.MdsLoginService;
import io.confluent.rbacapi.resources.v1.V1AclResource;
import io.confluent.rbacapi.resources.v1.V1AuditLogConfigResource;
import io.confluent.rbacapi.resources.v1.V1AuthorizeResource;
import io.confluent.rbacapi.resources.v1.V1ClusterRegistryResource;
import io.confluent.rbacapi.resources.v1.V1FeaturesResource;
import io.confluent.rbacapi.resources.v1.V1LookupResource;
import io.confluent.rbacapi.resources.v1.V1MetadataServiceResource;
import io.confluent.rbacapi.resources.v1.V1OperationsResource;
import io.confluent.rbacapi.resources.v1.V1PrincipalsResource;
import io.confluent.rbacapi.resources.v1.V1RolesResource;
import io.confluent.rbacapi.resources.v1.V1UserGroupResource;
import io.confluent.rbacapi.resources.v2.V2AuthorizeResource;
import io.confluent.rbacapi.resources.v2.V2LookupResource;
import io.confluent.rbacapi.resources.v2.V2MetadataServiceResource;
import io.confluent.rbacapi.resources.v2.V2PrincipalsResource;
import io.confluent.rbacapi.resources.v2.V2RolesResource;
import io.confluent.rbacapi.rest.LeaderAwareApplication;
import io.confluent.rbacapi.rest.MdsWriterProxyServlet;
import io.confluent.rbacapi.rest.MdsWritesFilter;
import io.confluent.rbacapi.services.ClusterRegistryGatekeeper;
import io.confluent.rbacapi.services.ClusterRegistryService;
import io.confluent.rbacapi.services.MdsFeatures;
import io.confluent.rbacapi.services.RoleBindingProcessing;
import io.confluent.rbacapi.swagger.SwaggerFilesResource;
import io.confluent.rbacapi.utils.ClusterType;
import io.confluent.rbacapi.validation.v1.MDSValidationConfigurationContextResolver;
import io.confluent.rbacapi.validation.v1.V1ValidOperation;
import io.confluent.rbacapi.validation.v1.V1ValidResourceType;
import io.confluent.rbacapi.validation.v1.V1ValidRole;
import io.confluent.rbacapi.validation.v1.V1ValidRoleResourceType;
import io.confluent.rest.Application;
import io.confluent.rest.RestConfig;
import io.confluent.rest.auth.AuthUtil;
import io.confluent.security.auth.metadata.AuthStore;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.authorizer.jackson.KafkaModule;
import io.confluent.tokenapi.errormappers.AuthenticationTokenExceptionMapper;
import io.confluent.tokenapi.jwt.JwtProvider;
import io.confluent.tokenapi.resources.v1.V1TokenResource;
import io.confluent.tokenapi.resources.v2.V2TokenResource;

import java.net.URL;
import java.security.PublicKey;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.ws.rs.core.Configurable;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.admin.ConfluentAdmin;
import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;
import org.apache.kafka.common.security.auth.AuthenticateCallbackHandler;
import org.apache.kafka.common.utils.Utils;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.security.Constraint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the web application and also as the leader lookup that its own writes filter and proxy
 * servlet are given. Every reconfiguration call is delegated to the components held in the
 * reconfigurables map.
 */
public class RbacApiApplication extends Application<RestConfig>
    implements Reconfigurable, LeaderAwareApplication {

  private static final Logger log = LoggerFactory.getLogger(RbacApiApplication.class);

  /**
   * Shared by the lookup, principals, operations, user group and registry resources. It also
   * supplies the cluster ids that the audit log authorizer checks against.
   */
  protected final ClusterRegistryService clusterRegistryService;
  private final ObjectMapper objectMapper;
  private final RbacApiAppConfig config;
  private final Authorizer authorizer;
  private final AuthStore authStore;
  private final JwtProvider jwtProvider;
  private final AuthenticateCallbackHandler authenticateCallbackHandler;
  private final MdsWriterProxyServlet proxyWriter;
  private final DestinationTopicManager auditLogDestinationTopicManager;
  private final DynamicConfigAuditLogConfigStore auditLogConfigStore;

  /**
   * Checked to be non-empty in the constructor. It is also the basis of metadataClusterScope,
   * which the metadata authorizer uses.
   */
  private final String metadataClusterId;
  private final Scope metadataClusterScope;
  private final ClusterRegistryGatekeeper clusterRegistryGatekeeper;
  private final SecurityMetadataAuthorizer metadataAuthorizer;
  /**
   * Keyed by a fixed name for each component, and filled once in the constructor. The four
   * Reconfigurable methods at the end of the class iterate over its values.
   */
  private final Map<String, Reconfigurable> reconfigurables;

  private final DynamicConfigurator dynamicConfigurator;
  private final MdsFeatures mdsFeatures;

  /**
   * Maps the api.flavor setting to the URL versions whose resources setupResources registers. For
   * example, CP_TRANSITIONAL gives {"1.0", "v2alpha1"}, so both resource sets are mounted.
   * setupResources calls contains on the looked-up set, so the flavor is expected to be one of
   * these three keys.
   */
  private final Map<String, Set<String>> apiVersions = Utils.mkMap(
      Utils.mkEntry("CP", Utils.mkSet("1.0")),
      Utils.mkEntry("CC", Utils.mkSet("v2alpha1")),
      Utils.mkEntry("CP_TRANSITIONAL", Utils.mkSet("1.0", "v2alpha1"))
  );

  public RbacApiApplication(RbacApiAppConfig config,
                            Authorizer authorizer,
                            AuthStore authStore,
                            JwtProvider jwtProvider,
                            AuthenticateCallbackHandler authenticateCallbackHandler,
                            String metadataClusterId,
                            ConfluentAdmin internalAdminClient) {
    // The base class receives a RestConfig built only from base defaults, with the "/security"
    // path. This application reads its own settings from the separate RbacApiAppConfig field.
    super(new RestConfig(RestConfig.baseConfigDef()), "/security");
    // The same mapper, with these modules registered, is later passed to the cluster registry
    // service, the baseline feature loader and the JSON body provider.
    objectMapper = MdsObjectMapperProvider.getObjectMapper();
    objectMapper.registerModule(new MdsJacksonModule());
    objectMapper.registerModule(new KafkaModule());
    objectMapper.registerModule(new JavaTimeModule());
    this.config = config;
    this.authorizer = authorizer;
    this.authStore = authStore;
    this.jwtProvider = jwtProvider;
    this.authenticateCallbackHandler = authenticateCallbackHandler;

    // Built from the internal admin client before the id check below. The cluster registry service
    // and the audit log config store both receive it.
    dynamicConfigurator = new DefaultDynamicConfigurator(internalAdminClient);
    // A null or empty id fails construction, because the scope and the services below are all
    // derived from it.
    if (metadataClusterId == null || metadataClusterId.isEmpty()) {
      throw new IllegalArgumentException("Metadata cluster id must be non-empty");
    }
    this.metadataClusterId = metadataClusterId;
    this.metadataClusterScope = Scope.kafkaClusterScope(metadataClusterId);
    // The proxy servlet receives this application so it can call isLeader and getLeader when it
    // forwards requests.
    this.proxyWriter = new MdsWriterProxyServlet(this);
    this.metadataAuthorizer = new SecurityMetadataAuthorizer(authorizer, metadataClusterScope);
    this.clusterRegistryGatekeeper = new ClusterRegistryGatekeeper(
        authorizer, authStore.authCache(), metadataClusterId
    );
    this.clusterRegistryService = new ClusterRegistryService(
        objectMapper, clusterRegistryGatekeeper, dynamicConfigurator
    );
    this.auditLogDestinationTopicManager = new DestinationTopicManager(internalAdminClient);
    // Both audit log components are configured here from the raw original properties. The cluster
    // registry service gets its first configure call only later, in setupResources.
    this.auditLogDestinationTopicManager.configure(config.originals());
    this.auditLogConfigStore = new DynamicConfigAuditLogConfigStore(
        clusterRegistryService, dynamicConfigurator
    );
    this.auditLogConfigStore.configure(config.originals());
    // A concurrent map, so the reconfiguration fan-out can iterate while other threads read it.
    // Only these three entries are ever added.
    this.reconfigurables = new ConcurrentHashMap<>();
    this.reconfigurables.put("auditLogDestinationTopicManager", auditLogDestinationTopicManager);
    this.reconfigurables.put("auditLogConfigStore", auditLogConfigStore);
    this.reconfigurables.put("clusterRegistryService", clusterRegistryService);
    // Starts from baseline features. setupResources and configureSecurityHandler then mark token
    // and basic auth support on this object according to the configuration.
    this.mdsFeatures = MdsFeatures.loadBaselineFeatures(objectMapper);
  }

  /**
   * A node counts as leader exactly when the auth store reports it as the master writer.
   */
  @Override
  public boolean isLeader() {
    return authStore.isMasterWriter();
  }

  @Override
  public URL getLeader(String protocol) {
    return authStore.masterWriterUrl(protocol);
  }

  /**
   * Lists the active node URLs that the auth store knows for the given protocol.
   */
  @Override
  public Collection<URL> getNodes(String protocol) {
    return authStore.activeNodeUrls(protocol);
  }

  @Override
  protected void configurePreResourceHandling(ServletContextHandler context) {
    context.setErrorHandler(new NoJettyDefaultStackTraceErrorHandler());
    context.addFilter(new FilterHolder(new MdsWritesFilter(this)), "/*", null);
    context.addServlet(new ServletHolder(proxyWriter), "/leader/*");
    // The proxy servlet receives the application's SSL context factory only when one exists;
    // otherwise it keeps its own default.
    if (this.getSslContextFactory() != null) {
      proxyWriter.setSslContextFactory(this.getSslContextFactory());
    }
  }

  @Override
  public void setupResources(Configurable<?> context, RestConfig appConfig) {
    // Resolves the flavor to its set of version strings. Every later choice of which resources to
    // register is a contains check against this set.
    Set<String> versions = apiVersions.get(config.getString("api.flavor"));

    // Loads the RBAC role definitions from the auth cache into the static v1 validators for roles,
    // operations, resource types and role resource types.
    V1ValidRole.RoleValidator.loadRoles(authStore.authCache().rbacRoles());
    V1ValidOperation.OperationValidator.loadOperations(authStore.authCache().rbacRoles());
    V1ValidResourceType.ResourceTypeValidator.loadResourceType(authStore.authCache().rbacRoles());
    V1ValidRoleResourceType.RoleResourceTypeValidator.loadRoleResourceType(
        authStore.authCache().rbacRoles());

    MDSValidationConfigurationContextResolver validatorFix =
        new MDSValidationConfigurationContextResolver();
    context.register(validatorFix);

    String authMethod = config.getString("authentication.method");
    String userStore = config.getString("user.store");

    // Token endpoints need BEARER authentication and a user store other than NONE. For example,
    // BEARER with user.store NONE marks only token validation, and registers no token resource.
    // BEARER with LDAP also marks token generation and registers V1/V2TokenResource, as the flavor
    // allows.
    if ("BEARER".equals(authMethod)) {
      jwtProvider.configure(config.originals());
      mdsFeatures.markTokenValidationEnabled();
      if (!"NONE".equals(userStore)) {
        mdsFeatures.markTokenGenerationEnabled();
        if (versions.contains("1.0")) {
          context.register(new V1TokenResource(jwtProvider));
        }
        if (versions.contains("v2alpha1")) {
          context.register(new V2TokenResource(jwtProvider));
        }
      }
    }

    Boolean swaggerEnabled = config.getBoolean("openapi.enable");
    if (swaggerEnabled) {
      context.register(new SwaggerFilesResource());
    }

    RoleBindingProcessing roleBindingProcessing = new RoleBindingProcessing(authorizer, authStore
        .authCache());
    // Converted once here and passed to every resource that takes a timeout.
    Long configuredTimeoutNanos = getConfiguredTimeoutNanos(config);
    // Both flavors resolve cluster names through the registry.
    clusterRegistryService.configure(config.values());

    // Only the v1 set includes features, ACL, operations, user group, cluster registry and audit
    // log endpoints.
    if (versions.contains("1.0")) {
      context.register(new V1FeaturesResource(mdsFeatures));
      context.register(new V1AuthorizeResource(authorizer, metadataAuthorizer));
      context.register(new V1RolesResource(authStore.authCache().rbacRoles()));
      context.register(new V1LookupResource(authStore.authCache(),
                       metadataAuthorizer, clusterRegistryService));
      context.register(new V1PrincipalsResource(authStore, metadataAuthorizer,
                       configuredTimeoutNanos, clusterRegistryService));
      context.register(new V1MetadataServiceResource(authStore, metadataClusterId));
      context.register(new V1AclResource(authStore, metadataAuthorizer, configuredTimeoutNanos));
      context.register(new V1OperationsResource(roleBindingProcessing,
                       metadataAuthorizer, clusterRegistryService));
      context.register(new V1UserGroupResource(authStore.authCache(), clusterRegistryService));
      context.register(new V1ClusterRegistryResource(clusterRegistryService));
      // Takes a method reference, not a snapshot. The registered cluster ids are therefore read
      // from the registry each time the authorizer calls the supplier.
      AuditLogConfigAuthorizer auditLogConfigAuthorizer = new AuditLogConfigAuthorizer(
          authorizer, metadataClusterId, this::getAllRegisteredKafkaClusterIds
      );
      // A credential extractor is built only when advertised.listeners is present among the
      // original properties as a String. Otherwise the audit resource receives null.
      Object advertisedListeners = config.originals().get("advertised.listeners");
      CredentialExtractor credentialExtractor = (advertisedListeners instanceof String)
          ? new CredentialExtractor((String) advertisedListeners) : null;
      // Logs the incoming retention update, formatted with StringUtils.join, only when info
      // logging is on. It then returns whatever the destination topic manager's update returns.
      TopicRetentionUpdateCallback retentionUpdateCallback = update -> {
        if (log.isInfoEnabled()) {
          log.info(
              "Received an audit log destination topic retention time policy update. {}",
              StringUtils.join(update)
          );
        }
        return auditLogDestinationTopicManager.update(update);
      };
      context.register(new V1AuditLogConfigResource(
          auditLogConfigAuthorizer, auditLogConfigStore, credentialExtractor,
          auditLogDestinationTopicManager::getTopicRetentionMillis,
          retentionUpdateCallback, configuredTimeoutNanos
      ));
    }

    // The v2alpha1 set holds only authorize, roles, lookup, principals and metadata service
    // resources, with v2 versions of the same constructor arguments.
    if (versions.contains("v2alpha1")) {
      context.register(new V2AuthorizeResource(authorizer, metadataAuthorizer));
      context.register(new V2RolesResource(authStore.authCache().rbacRoles()));
      context.register(new V2LookupResource(authStore.authCache(),
                       metadataAuthorizer, clusterRegistryService));
      context.register(new V2PrincipalsResource(authStore, metadataAuthorizer, configuredTimeoutNanos,
                       clusterRegistryService));
      context.register(new V2MetadataServiceResource(authStore, metadataClusterId));
    }
  }

  /**
   * Converts milliseconds to nanoseconds: 30000 ms gives 30,000,000,000 ns. The product overflows
   * a long only above about 9.2 trillion ms.
   */
  @VisibleForTesting
  protected Long getConfiguredTimeoutNanos(RbacApiAppConfig config) {
    return config.getLong("idle.timeout.ms") * 1_000_000L;
  }

  @Override
  public void onShutdown() {
  }

  /**
   * Registers only the MDS body provider, built on this class's configured mapper. The
   * registerExceptionMapper flag is not consulted; exception mappers come from
   * registerExceptionMappers.
   */
  @Override
  protected void registerJsonProvider(
      Configurable<?> context, RestConfig restConfig, boolean registerExceptionMapper) {
    context.register(new MdsJacksonMessageBodyProvider(objectMapper));
  }

  @Override
  protected void registerExceptionMappers(Configurable<?> context, RestConfig restConfig) {
    // Catches any Throwable that no more specific mapper handles. JAX-RS picks the mapper whose
    // type is nearest to the thrown exception, not the one registered first. The same instance is
    // given to the token and Kafka execution mappers so they can hand off to it.
    ExceptionMapper<Throwable> fallbackMapper = new MdsUncaughtExceptionMapper();
    context.register(fallbackMapper);
    context.register(new MdsJacksonProcessingErrorMapper());
    context.register(new MdsJacksonParseErrorMapper());
    context.register(new MdsJacksonBindingErrorMapper());
    context.register(JsonParseExceptionMapper.class);
    context.register(new Mds400ExceptionMapper());
    context.register(new MdsValidationExceptionMapper());
    context.register(new ConstraintViolationExceptionMapper());
    context.register(new AuthenticationTokenExceptionMapper(fallbackMapper));
    context.register(new TimeoutExceptionMapper());
    // Both Kafka mappers receive the application config, and the execution mapper also receives
    // the shared fallback.
    context.register(new KafkaApiExceptionMapper(config));
    context.register(new KafkaExecutionExceptionMapper(config, fallbackMapper));
    context.register(new ClusterRegistryNoAccessExceptionMapper());
    context.register(new ClusterRegistryNotFoundExceptionMapper());
    context.register(new ClusterRegistryConflictExceptionMapper());
    context.register(new ClusterRegistryGenericClientErrorExceptionMapper());
    context.register(new ClusterRegistryUpdateExceptionMapper());
    context.register(new ClusterRegistryVerifyExceptionMapper());
  }

  /**
   * Installs one Jetty security handler. The authenticator comes from authentication.method and
   * the credential source from user.store.
   */
  @Override
  protected void configureSecurityHandler(ServletContextHandler context) {
    // A context whose path equals the websocket prefix gets no security handler from this method.
    if (context.getContextPath()
        .equals(config.getString("websocket.path.prefix"))) {
      return;
    }
    // skip authentication setup when no authentication method is configured
    String authMethod = config.getString("authentication.method");

    // With method NONE no handler is set here, so resource paths get no authentication constraint
    // from this method.
    if ("NONE".equals(authMethod)) {
      return;
    }

    LoginService backingLoginService = null;
    String realm = config.getString("authentication.realm");

    String userStore = config.getString("user.store");

    // Picks the backing store for basic credentials. LDAP needs the injected callback handler and
    // fails fast without it. FILE reads users from the configured properties file. NONE leaves
    // backingLoginService null, and any other value throws.
    switch (userStore) {
      case "LDAP":
        if (this.authenticateCallbackHandler == null) {
          throw new IllegalStateException(
              "LDAP authentication requested, but no authenticationCallback provided"
          );
        } else {
          log.trace("Confluent authenticate callback handler is enabled.");
          backingLoginService = new MdsLoginService(realm, authenticateCallbackHandler);
        }
        break;

      case "FILE":
        String propPath = config.getString("user.store.file.path");
        backingLoginService = new HashLoginService(realm, propPath);
        break;

      case "NONE":
        log.info("No user store configured. Disabling basic auth.");
        break;

      default:
        throw new IllegalStateException("Invalid user store config of " + userStore);
    }

    // The same basic authenticator instance is used directly for BASIC and wrapped for BEARER.
    ConstraintSecurityHandler securityHandler = createSecurityHandler();
    MdsBasicAuthenticator mdsBasicAuthenticator = new MdsBasicAuthenticator();
    switch (authMethod) {
      case "BASIC":
        mdsFeatures.markBasicAuthEnabled();
        securityHandler.setAuthenticator(mdsBasicAuthenticator);
        securityHandler.setLoginService(backingLoginService);
        break;

      // Accepts either a bearer token or basic credentials. The authenticator is also given the
      // MDS endpoint list that needs no authentication.
      case "BEARER":
        mdsFeatures.markTokenValidationEnabled();
        securityHandler.setAuthenticator(
            new OAuthOrBasicAuthenticator(
                mdsBasicAuthenticator, MdsBasicAuthenticator.MDS_NO_AUTH_ENDPOINTS));
        // The login service validates tokens against the provider's issuer and its single public
        // key.
        PublicKey publicKey = jwtProvider.getPublicKey();
        JwtLoginService jwtLoginService = new JwtLoginService(
            realm,
            jwtProvider.issuer,
            Collections.singletonList(publicKey),
            ""
        );
        // With no user store, only tokens are accepted. Otherwise basic auth is also marked
        // enabled, and credentials the JWT service cannot handle fall back to the backing store.
        if (userStore.equals("NONE")) {
          securityHandler.setLoginService(jwtLoginService);
        } else {
          mdsFeatures.markBasicAuthEnabled();
          securityHandler.setLoginService(
              new JwtWithFallbackLoginService(jwtLoginService, backingLoginService));
        }
        break;

      default:
        throw new IllegalStateException("Invalid authentication config of " + authMethod);
    }

    context.setSecurityHandler(securityHandler);

  }

  /**
   * Both versioned path trees require authentication. The unsecured constraints that AuthUtil
   * derives from the config are added after them, under the configured realm.
   */
  @Override
  protected ConstraintSecurityHandler createSecurityHandler() {
    String realm = config.getString("authentication.realm");

    ConstraintSecurityHandler securityHandler = new ConstraintSecurityHandler();
    securityHandler.addConstraintMapping(createSecurePathConstraint("/1.0/*"));
    securityHandler.addConstraintMapping(createSecurePathConstraint("/v2alpha1/*"));
    securityHandler.setRealmName(realm);

    AuthUtil.createUnsecuredConstraints(config)
        .forEach(securityHandler::addConstraintMapping);

    return securityHandler;
  }

  /**
   * Builds one authenticated constraint for a path spec, covering every HTTP method.
   */
  private ConstraintMapping createSecurePathConstraint(String pathSpec) {
    Constraint constraint = new Constraint();
    constraint.setAuthenticate(true);

    List<String> roles = config.getList("authentication.roles");
    // When authentication.roles is still the RestConfig default, it is replaced with "**", which
    // Jetty treats as any authenticated user. Any other configured list is used as given.
    if (roles.equals(RestConfig.AUTHENTICATION_ROLES_DEFAULT)) {
      // any authenticated user
      roles =  Collections.singletonList("**");
    }
    constraint.setRoles(roles.toArray(new String[0]));

    ConstraintMapping mapping = new ConstraintMapping();
    mapping.setConstraint(constraint);
    mapping.setMethod("*");
    // With CORS enabled, OPTIONS is left out of the constraint so preflight requests, which carry
    // no credentials, reach the CORS handling.
    if (AuthUtil.isCorsEnabled(config)) {
      mapping.setMethodOmissions(new String[]{"OPTIONS"});
    }
    mapping.setPathSpec(pathSpec);
    return mapping;
  }


  /**
   * Reads the "kafka-cluster" entry from the scope of each unrestricted Kafka cluster in the
   * registry. The ids are collected into a set, so duplicate ids collapse into one.
   */
  private Set<String> getAllRegisteredKafkaClusterIds() {
    return clusterRegistryService.getUnrestrictedClusters(ClusterType.KAFKA_CLUSTER).stream()
        .map(info -> info.getScope().clusters().get("kafka-cluster"))
        .collect(Collectors.toSet());
  }

  /**
   * Returns the union of every component's reconfigurable keys, in a fresh set on each call.
   */
  @Override
  public Set<String> reconfigurableConfigs() {
    Set<String> result = new HashSet<>();
    reconfigurables.values().forEach(r -> result.addAll(r.reconfigurableConfigs()));
    return result;
  }

  /**
   * Asks each component to validate in turn. A ConfigException from one stops the loop and
   * propagates, so later components are not checked.
   */
  @Override
  public void validateReconfiguration(Map<String, ?> map) throws ConfigException {
    reconfigurables.values().forEach(r -> r.validateReconfiguration(map));
  }

  /**
   * Applies the same map to every registered component, in the map's iteration order.
   */
  @Override
  public void reconfigure(Map<String, ?> map) {
    reconfigurables.values().forEach(r -> r.reconfigure(map));
  }

  /**
   * Also configures clusterRegistryService, which setupResources configures separately from
   * config.values().
   */
  @Override
  public void configure(Map<String, ?> map) {
    reconfigurables.values().forEach(r -> r.configure(map));
  }

}
