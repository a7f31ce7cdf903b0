/*
 * Decides, for each REST call into the schema registry, whether the caller may go ahead, and trims
 * list responses down to what the caller may see. On the request side, operation() builds a key
 * from the matched resource class, the HTTP method and whether a subject or id path parameter is
 * present, and looks it up in a static table. AUTHORIZATION_NOT_REQUIRED passes the request
 * straight through, a missing entry is answered with 403, and any other operation goes to the
 * configured SchemaRegistryAuthorizer. On the response side, successful GLOBAL_READ listings from
 * SubjectsResource and SchemasResource.getSchemas are cut down through one bulkAuthorize call. The
 * authorizer is loaded by reflection in the constructor and released by shutdown().
 */
package io.confluent.kafka.schemaregistry.security.filter;

import com.google.common.collect.ImmutableMap;

import io.confluent.common.security.util.StreamUtils;
import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.rest.exceptions.RestSchemaRegistryException;
import io.confluent.kafka.schemaregistry.rest.resources.CompatibilityResource;
import io.confluent.kafka.schemaregistry.rest.resources.ConfigResource;
import io.confluent.kafka.schemaregistry.rest.resources.ModeResource;
import io.confluent.kafka.schemaregistry.rest.resources.RootResource;
import io.confluent.kafka.schemaregistry.rest.resources.SchemasResource;
import io.confluent.kafka.schemaregistry.rest.resources.ServerMetadataResource;
import io.confluent.kafka.schemaregistry.rest.resources.SubjectVersionsResource;
import io.confluent.kafka.schemaregistry.rest.resources.SubjectsResource;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizeRequest;
import io.confluent.kafka.schemaregistry.security.authorizer.AuthorizerException;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryAuthorizer;
import io.confluent.kafka.schemaregistry.security.authorizer.SchemaRegistryResourceOperation;
import io.confluent.kafka.schemaregistry.security.authorizer.rbac.SchemaRegistryOperations;
import io.confluent.kafka.schemaregistry.security.config.SecureSchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.security.permissions.PermissionsResource;
import io.confluent.kafka.schemaregistry.security.permissions.ScopeResource;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.kafka.common.config.ConfigException;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs in the JAX-RS authorization slot, so request filters with the lower AUTHENTICATION priority
 * run first and the security context already holds the principal.
 */
@Priority(Priorities.AUTHORIZATION)
public class AuthorizationFilter implements ContainerRequestFilter, ContainerResponseFilter {
    /**
     * Sent in the body of every 403 this filter builds, next to a human-readable message.
     */
    private static final int OPERATION_FORBIDDEN_ERROR_CODE = 40301;
    private static final Logger log = LoggerFactory.getLogger(AuthorizationFilter.class);
    /**
     * Filled only by initializeSchemaRegistryResourceActionMap from the static block below. After
     * that it is only read, in operation().
     */
    private static final Map<SchemaRegistryResourceActionKey, SchemaRegistryResourceOperation>
            schemaRegistryResourceActionMap = new HashMap<>();

    static {
        initializeSchemaRegistryResourceActionMap();
    }

    /**
     * Assigned only in the constructor, which throws instead of leaving it unset, so the filter
     * methods and shutdown() can use it without a null check.
     */
    private SchemaRegistryAuthorizer authorizer;

    /**
     * Injected by JAX-RS for the current request. It gives the matched resource class and method,
     * which are used both for the table lookup and for choosing the response trimming.
     */
    @Context
    ResourceInfo resourceInfo;

    /**
     * Source of the "subject" and "id" path parameters read by currentSubject and currentSchemaId.
     */
    @Context
    UriInfo uriInfo;

    /**
     * Passed unchanged into every AuthorizeRequest so the authorizer can inspect the raw servlet
     * request.
     */
    @Context
    HttpServletRequest httpServletRequest;

    /**
     * A blank class name fails with ConfigException. A class that cannot be found or instantiated
     * through its no-arg constructor fails with RestSchemaRegistryException without a cause. An
     * AuthorizerException from configure is wrapped together with its cause.
     */
    public AuthorizationFilter(
            SecureSchemaRegistryConfig secureSchemaRegistryConfig,
            SchemaRegistry kafkaSchemaRegistry) {
        String authorizerClassName = secureSchemaRegistryConfig.getString(
                SecureSchemaRegistryConfig.CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_CONFIG);
        if (StringUtil.isNotBlank(authorizerClassName)) {
            Class<SchemaRegistryAuthorizer> schemaRegistryAuthorizerClass = null;
            try {
                schemaRegistryAuthorizerClass =
                        (Class<SchemaRegistryAuthorizer>) Class.forName(authorizerClassName);
                authorizer = schemaRegistryAuthorizerClass.newInstance();
                // Configuration must finish here, because the filter methods call the authorizer
                // with no further set-up.
                authorizer.configure(secureSchemaRegistryConfig, kafkaSchemaRegistry);
            } catch (ClassNotFoundException | IllegalAccessException
                    | InstantiationException e) {
                throw new RestSchemaRegistryException("Unable to load resource extension class " +
                        authorizerClassName + ". Check your classpath and that the "
                        + "configured class implements the "
                        + "SchemaRegistryAuthorizer interface.");
            } catch (AuthorizerException e) {
                throw new RestSchemaRegistryException(
                        "Unable to initialize the authorizer " + authorizerClassName, e);
            }
        } else {
            throw new ConfigException(String.format("No authorizer class provided. "
                    + "Please specify an authorizer class via the '%s' configuration property",
                    SecureSchemaRegistryConfig.CONFLUENT_SCHEMA_REGISTRY_AUTHORIZER_CONFIG));
        }
    }

    /**
     * Request-side check. On denial the request is aborted, so the resource method never runs.
     */
    @Override
    public void filter(ContainerRequestContext requestContext) {
        SchemaRegistryResourceOperation schemaRegistryResourceOperation = operation(requestContext);
        // The constant is on the left, so a null operation does not throw here and falls through
        // to the check below.
        if (SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED.equals(
                schemaRegistryResourceOperation)) {
            return;
        }
        // Deny by default: any class, method and scope combination missing from the table, such as
        // a POST routed to SchemasResource, gets a 403 instead of running unchecked.
        if (schemaRegistryResourceOperation == null) {
            log.error(String.format("Couldn't find a corresponding "
                            + "operation to authorize for  %s:%s."
                            + "Possibly using an older version of plugin ",
                    resourceInfo.getResourceClass(),
                    resourceInfo.getResourceMethod()));
            requestContext.abortWith(
                    accessDenied("User cannot access the resource."));
            return;
        }
        try {
            // This is null for server-level operations such as GLOBAL_COMPATIBILITY_WRITE, and the
            // null is passed to the authorizer as is.
            String subject = currentSubject();
            if (!authorizer.authorize(new AuthorizeRequest(
                    requestContext.getSecurityContext().getUserPrincipal(),
                    subject,
                    schemaRegistryResourceOperation,
                    requestContext,
                    httpServletRequest))) {
                // A false result turns into a 403 whose message names the operation and, for
                // subject operations, the subject.
                requestContext.abortWith(accessDenied(
                        operationDeniedMessage(schemaRegistryResourceOperation, subject)));
            }
        } catch (AuthorizerException e) {
            // Authorizer failures are answered as a 403 with a generic message rather than
            // surfacing as a server error.
            requestContext.abortWith(
                    accessDenied("error authorizing the resource"));
        }
    }

    /**
     * Response-side trimming. The operation is looked up again from the same request, and only 200
     * responses mapped to GLOBAL_READ are changed. In the table, only subject-less GETs on
     * SubjectsResource and SchemasResource map to GLOBAL_READ, and for SchemasResource only the
     * method named getSchemas is filtered.
     */
    @Override
    public void filter(ContainerRequestContext requestContext,
                       ContainerResponseContext responseContext) {
        Class resourceClass = resourceInfo.getResourceClass();
        Method resourceMethod = resourceInfo.getResourceMethod();
        if (responseContext.getStatus() == Response.Status.OK.getStatusCode()
                && SchemaRegistryResourceOperation.GLOBAL_READ.equals(operation(requestContext))) {
            if (SubjectsResource.class.equals(resourceClass)) {
                Set<String> subjects = readEntity(responseContext);
                // A null entity is left as it is instead of being replaced.
                if (subjects != null) {
                    responseContext.setEntity(authorizedSubjects(requestContext, subjects));
                }
            } else if (SchemasResource.class.equals(resourceClass) && resourceMethod
                    .getName().equals("getSchemas")) {
                List<Schema> schemas = readEntity(responseContext);
                if (schemas != null) {
                    responseContext.setEntity(authorizedSchemas(requestContext, schemas));
                }
            }
        }
    }

    /**
     * Unchecked cast; the type is checked only when the caller assigns the result, so callers must
     * know which entity type their resource method returns.
     */
    @SuppressWarnings("unchecked")
    static <T> T readEntity(ContainerResponseContext responseContext) {
        return (T) responseContext.getEntity();
    }

    /**
     * Builds one AuthorizeRequest for every subject and every operation in
     * SUBJECT_RESOURCE_OPERATIONS and sends them all in one bulk call. A subject is kept if any
     * one of its requests is allowed. Example: subjects {a, b} with k subject operations give 2k
     * requests; if only one request for b comes back true, the result is {b}.
     */
    Set<String> authorizedSubjects(ContainerRequestContext requestContext, Set<String> allSubjects) {

        // An empty set goes back unchanged, so no bulk call is made.
        if (allSubjects.isEmpty()) {
            return allSubjects;
        }
        Principal principal = requestContext.getSecurityContext().getUserPrincipal();
        List<AuthorizeRequest> authorizeRequests = new ArrayList<>();
        allSubjects.forEach(
                subject -> SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.forEach(
                        operation -> authorizeRequests.add(
                                new AuthorizeRequest(
                                        principal, subject, operation, requestContext,
                                        httpServletRequest))));
        final List<Boolean> authorizations;
        try {
            authorizations = authorizer.bulkAuthorize(
                    principal,
                    authorizeRequests);
        } catch (AuthorizerException e) {
            // Unlike the request filter, a failure here is thrown as RestSchemaRegistryException,
            // because the response has already been produced and cannot be aborted.
            throw new RestSchemaRegistryException(
                    "error authorizing the resource", e);
        }
        // Each Boolean is paired with the request at the same position: the left side is the
        // decision and the right side the request. The list order must therefore match
        // authorizeRequests exactly, and collecting to a set removes the repeats of a subject
        // allowed for several operations.
        return StreamUtils.zip(authorizations, authorizeRequests).filter(Pair::getLeft)
                .map(p -> p.getRight().getSubject()).collect(Collectors.toSet());
    }

    /**
     * Trims a schema list to the schemas whose subject passes the same any-operation test as
     * authorizedSubjects. Example: [s1(a), s2(a), s3(b)] becomes the subject set {a, b}; if only b
     * is allowed, the result is [s3].
     */
    List<Schema> authorizedSchemas(
            ContainerRequestContext requestContext, List<Schema> schemas) {


        // An empty list goes back unchanged, so the authorizer is not called.
        if (schemas.isEmpty()) {
            return schemas;
        }

        // Removing duplicate subjects first means each subject is authorized once, however many
        // schemas share it.
        Set<String> subjects = schemas.stream().map(Schema::getSubject)
                .collect(Collectors.toSet());
        Principal principal = requestContext.getSecurityContext().getUserPrincipal();
        List<AuthorizeRequest> authorizeRequests = new ArrayList<>();
        subjects.forEach(
                subject -> SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.forEach(
                        operation -> authorizeRequests.add(
                                new AuthorizeRequest(
                                        principal, subject, operation, requestContext,
                                        httpServletRequest))));
        final List<Boolean> authorizations;
        try {
            authorizations = authorizer.bulkAuthorize(
                    principal,
                    authorizeRequests);
        } catch (AuthorizerException e) {
            throw new RestSchemaRegistryException(
                    "error authorizing the resource", e);
        }
        // Same positional pairing as in authorizedSubjects, reduced to the set of subjects allowed
        // for at least one operation.
        Set<String> authorizedSubjects = StreamUtils.zip(authorizations, authorizeRequests)
                .filter(Pair::getLeft)
                .map(p -> p.getRight().getSubject()).collect(Collectors.toSet());
        // Keeps the original order of the list and drops only the schemas whose subject was not
        // allowed.
        return schemas.stream().filter(
                schema -> authorizedSubjects.contains(schema.getSubject()))
                .collect(Collectors.toList());
    }

    /**
     * Releases whatever the authorizer holds; the filter cannot authorize again after this.
     */
    public void shutdown() {
        authorizer.shutdown();
    }

    /**
     * The scope flag is true when either path parameter is non-blank. Example: a GET matched to
     * SubjectVersionsResource with a subject looks up (SubjectVersionsResource, GET, true) and
     * gets SUBJECT_READ, while a GET matched to SubjectsResource with neither parameter gets
     * GLOBAL_READ. A null return means no entry exists.
     */
    protected SchemaRegistryResourceOperation operation(ContainerRequestContext requestContext) {
        Class resourceClass = resourceInfo.getResourceClass();
        String restMethod = requestContext.getMethod();
        return schemaRegistryResourceActionMap.get(new SchemaRegistryResourceActionKey(
                resourceClass,
                restMethod,
                StringUtil.isNotBlank(currentSubject()) || StringUtil.isNotBlank(
                        currentSchemaId())
        ));
    }

    protected String currentSubject() {
        // Gives null when the matched path has no subject parameter, which makes the request count
        // as global unless an id is present.
        return uriInfo.getPathParameters().getFirst("subject");

    }

    protected String currentSchemaId() {
        // A non-blank id also makes the request non-global, which is how SchemasResource GET-by-id
        // maps to SCHEMA_READ.
        return uriInfo.getPathParameters().getFirst("id");
    }

    /**
     * Exposes the loaded authorizer to other code in the program.
     */
    public SchemaRegistryAuthorizer authorizer() {
        return authorizer;
    }

    /**
     * Operation and resource type names come from SchemaRegistryOperations. If that lookup throws
     * RestSchemaRegistryException, a generic server-level message is used instead. Only subject
     * operations include the subject name.
     */
    private String operationDeniedMessage(
            SchemaRegistryResourceOperation operation, String subject) {
        try {
            String deniedOperation = SchemaRegistryOperations.operationFor(operation).name();
            String resource = SchemaRegistryOperations.resourceTypeFor(operation).name();
            if (SchemaRegistryResourceOperation.SUBJECT_RESOURCE_OPERATIONS.contains(operation)) {
                return String.format(
                        "User is denied operation %s on %s: %s", deniedOperation, resource, subject);
            } else {
                return String.format("User is denied operation %s on this server.",
                        deniedOperation);
            }
        } catch (RestSchemaRegistryException e) {
            return "User is denied operation on this server.";
        }
    }

    /**
     * Builds a JSON-style body with exactly two keys, error_code and message, under HTTP 403.
     */
    private Response accessDenied(String msg) {
        return Response.status(Response.Status.FORBIDDEN)
                .entity(ImmutableMap.of(
                        "error_code", OPERATION_FORBIDDEN_ERROR_CODE,
                        "message", msg
                ))
                .build();
    }

    /**
     * Any combination not registered here gets a null lookup and is denied in filter(). The same
     * class and method are often registered twice with opposite scope flags, so one endpoint
     * family splits into subject-level and global operations.
     */
    private static void initializeSchemaRegistryResourceActionMap() {

        //  SubjectVersionsResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectVersionsResource.class,
                        "GET",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_READ);
        // POST with a subject maps to SUBJECT_WRITE, so registering a schema needs write rights on
        // that subject.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectVersionsResource.class,
                        "POST",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_WRITE);
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectVersionsResource.class,
                        "DELETE",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_DELETE);

        // SubjectsResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectsResource.class,
                        "POST",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_READ);
        // GET without a subject lists all subjects; it is allowed here and then trimmed by the
        // response filter.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectsResource.class,
                        "GET",
                        false
                ),
                SchemaRegistryResourceOperation.GLOBAL_READ);
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SubjectsResource.class,
                        "DELETE",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_DELETE);


        // SchemasResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SchemasResource.class,
                        "GET",
                        true),
                SchemaRegistryResourceOperation.SCHEMA_READ);
        // The global schema listing; only the getSchemas method of this resource is trimmed
        // afterwards.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(SchemasResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.GLOBAL_READ);

        // ConfigResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ConfigResource.class,
                        "GET",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_READ);
        // Subject-level config changes need compatibility write rights on that subject rather than
        // general subject write rights.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ConfigResource.class,
                        "PUT",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_WRITE);
        // Without a subject, config reads and writes become server-wide compatibility operations.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ConfigResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_READ);
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ConfigResource.class,
                        "PUT",
                        false),
                SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_WRITE);

        // ModeResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ModeResource.class,
                        "GET",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_READ);
        // Mode changes reuse the compatibility operations instead of having operations of their
        // own.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ModeResource.class,
                        "PUT",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_COMPATIBILITY_WRITE);
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ModeResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_READ);
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ModeResource.class,
                        "PUT",
                        false),
                SchemaRegistryResourceOperation.GLOBAL_COMPATIBILITY_WRITE);

        // CompatibilityResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(CompatibilityResource.class,
                        "POST",
                        true),
                SchemaRegistryResourceOperation.SUBJECT_READ);

        // RootResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(RootResource.class,
                        "POST",
                        false),
                SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED);
        // These resources skip the authorizer entirely: filter() returns before any principal
        // check.
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(RootResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED);

        // PermissionsResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(PermissionsResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED);

        // ScopeResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ScopeResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED);

        // ServerMetadataResource
        schemaRegistryResourceActionMap.put(
                new SchemaRegistryResourceActionKey(ServerMetadataResource.class,
                        "GET",
                        false),
                SchemaRegistryResourceOperation.AUTHORIZATION_NOT_REQUIRED);

    }

    /**
     * Lookup key for the static table. equals and hashCode both cover all three fields, so a key
     * built fresh for each request finds the entry registered at start-up.
     */
    private static class SchemaRegistryResourceActionKey {
        private Class resourceClass;
        private String restMethod;
        private boolean nonGlobalRequest;

        public SchemaRegistryResourceActionKey(
                Class resourceClass, String restMethod, boolean nonGlobalRequest) {
            this.resourceClass = resourceClass;
            this.restMethod = restMethod;
            // It is true when a subject or schema id is present.
            this.nonGlobalRequest = nonGlobalRequest;
        }

        /**
         * Requires an exact runtime class match and non-null resourceClass and restMethod; a null
         * in either would throw here.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SchemaRegistryResourceActionKey that = (SchemaRegistryResourceActionKey) o;

            if (nonGlobalRequest != that.nonGlobalRequest) {
                return false;
            }
            if (!resourceClass.equals(that.resourceClass)) {
                return false;
            }
            return restMethod.equals(that.restMethod);
        }

        /**
         * Combines the three fields with the usual multiplier of 31, so keys that are equal under
         * equals always give the same hash.
         */
        @Override
        public int hashCode() {
            int result = resourceClass.hashCode();
            result = 31 * result + restMethod.hashCode();
            result = 31 * result + (nonGlobalRequest ? 1 : 0);
            return result;
        }
    }
}
