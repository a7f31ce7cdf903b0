/*
 * Validates the parts of v1 RBAC API requests by wrapping each value in a small holder class whose
 * one field carries a v1 constraint annotation. It then runs a shared Bean Validation validator on
 * that holder and throws ConstraintViolationException when the returned violation set is
 * non-empty. Methods that take a request holding a list of resource patterns or actions validate
 * each element on its own and report the violations of only one failing element, not all of them.
 * The methods share no state except the validator, so callers choose which checks to run and in
 * what order.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.AuthorizeRequest;
import io.confluent.rbacapi.entities.ClusterInfo;
import io.confluent.rbacapi.entities.HostInfo;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.entities.ResourcesRequest;
import io.confluent.rbacapi.validation.base.ValidationUtil;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.Role;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.kafka.common.resource.PatternType;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

public class V1ValidationUtil implements ValidationUtil {

  /**
   * Built once and shared by every call. Bean Validation validators are thread-safe, so concurrent
   * requests can use this one. ParameterMessageInterpolator resolves only {param} placeholders in
   * messages, so no Expression Language implementation is needed on the classpath.
   */
  private static final Validator validator = Validation.byDefaultProvider()
      .configure()
      .messageInterpolator(new ParameterMessageInterpolator())
      .buildValidatorFactory()
      .getValidator();

  @Override
  public void verifyScope(Scope scope) {
    // Wrapping the Scope in ScopeHolder is what makes @V1ValidScope apply, because the constraint
    // sits on the holder's field. A null scope is still wrapped and validated, and the
    // constraint's validator decides whether null passes.
    final Set<ConstraintViolation<ScopeHolder>> set = validator.validate(new ScopeHolder(scope));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid Scope", set);
    }
  }

  @Override
  public void verifyScope(ResourcesRequest rr) {
    // Reads rr.mdsScope directly, so a null request throws NullPointerException before any
    // validation runs.
    final Set<ConstraintViolation<MdsScopeHolder>> set = validator.validate(
        new MdsScopeHolder(rr.mdsScope));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid Scope", set);
    }
  }

  @Override
  public void verifyScope(AuthorizeRequest authorizeRequest) {
    // Validates each action's scope separately and keeps only the non-empty violation sets. An
    // empty actions list produces nothing and passes. If several actions fail, findAny picks one
    // set, and only that set goes into the exception.
    final Optional<Set<ConstraintViolation<ScopeHolder>>> optional =
        authorizeRequest.actions
            .stream()
            .map(action -> validator.validate(new ScopeHolder(action.scope())))
            .filter(errors -> !errors.isEmpty()).findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Scope", optional.get());
    }
  }

  @Override
  public void verifyMdsScope(MdsScope scope) {
    final Set<ConstraintViolation<MdsScopeHolder>> set = validator.validate(
        new MdsScopeHolder(scope));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid Mds Scope", set);
    }
  }

  @Override
  public void verifyRoleResourceType(String role, ResourcesRequest rr) {
    // The same role is paired with each pattern's resource type name. For example, with three
    // patterns the role is checked three times, once against each type, and any single mismatch
    // rejects the whole request.
    final Optional<Set<ConstraintViolation<RoleResourceTypeHolder>>> optional =
        rr.resourcePatterns
            .stream()
            .map(resourcePattern ->
                validator.validate(new RoleResourceTypeHolder(role, resourcePattern.resourceType().name())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Role and Resource Type binding", optional.get());
    }
  }

  @Override
  public void verifyPatternType(ResourcesRequest rr) {
    final Optional<Set<ConstraintViolation<PatternTypeHolder>>> optional =
        rr.resourcePatterns
            .stream()
            .map(resourcePattern ->
                validator.validate(new PatternTypeHolder(resourcePattern.patternType())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Pattern Type", optional.get());
    }
  }

  @Override
  public void verifyResourcePattern(ResourcesRequest rr) {
    final Optional<Set<ConstraintViolation<ResourcePatternHolder>>> optional =
        rr.resourcePatterns
            .stream()
            .map(resourcePattern ->
                validator.validate(new ResourcePatternHolder(resourcePattern)))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Resource Pattern", optional.get());
    }
  }

  @Override
  public void verifyScopeResourceType(ResourcesRequest rr) {
    // The request's single mdsScope is paired with each pattern's resource type, so the scope
    // itself is checked once per pattern rather than once per request.
    final Optional<Set<ConstraintViolation<ScopeResourceTypeHolder>>> optional =
        rr.resourcePatterns.stream()
            .map(resourcePattern -> validator.validate(
                new ScopeResourceTypeHolder(rr.mdsScope, resourcePattern.resourceType())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Scope Resource Type binding", optional.get());
    }
  }

  @Override
  public void verifyResourceType(ResourcesRequest rr) {
    final Optional<Set<ConstraintViolation<ResourceTypeHolder>>> optional =
        rr.resourcePatterns
            .stream()
            .map(resourcePattern ->
                validator.validate(new ResourceTypeHolder(resourcePattern.resourceType())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Resource Type", optional.get());
    }
  }

  /**
   * Same check as the ResourcesRequest overload, applied to the resource type of each action.
   */
  @Override
  public void verifyResourceType(AuthorizeRequest authorizeRequest) {
    final Optional<Set<ConstraintViolation<ResourceTypeHolder>>> optional =
        authorizeRequest.actions
            .stream()
            .map(action -> validator.validate(new ResourceTypeHolder(action.resourceType())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Resource Type", optional.get());
    }
  }

  @Override
  public void verifyOperation(AuthorizeRequest authorizeRequest) {
    // Each action's Operation is converted to its name inside OperationHolder, so a null operation
    // throws NullPointerException there instead of becoming a violation.
    final Optional<Set<ConstraintViolation<OperationHolder>>> optional =
        authorizeRequest.actions
            .stream()
            .map(action -> validator.validate(new OperationHolder(action.operation())))
            .filter(errors -> !errors.isEmpty())
            .findAny();
    if (optional.isPresent()) {
      throw new ConstraintViolationException("Invalid Operation", optional.get());
    }
  }

  public void verifyHostInfo(HostInfo hostInfo) {
    // Validates a single value with no list handling, the same pattern as verifyScope.
    final Set<ConstraintViolation<HostInfoHolder>> set = validator.validate(new HostInfoHolder(hostInfo));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid HostInfo", set);
    }
  }

  public void verifyClusterInfo(ClusterInfo clusterInfo) {
    // The cluster name is checked first, so an invalid name throws its own exception before the
    // ClusterInfo constraint runs. A null clusterInfo skips the name check and is passed to the
    // holder unchanged.
    if (clusterInfo != null) {
      verifyClusterName(clusterInfo.getClusterName());
    }
    final Set<ConstraintViolation<ClusterInfoHolder>> set =
        validator.validate(new ClusterInfoHolder(clusterInfo));
    if (!set.isEmpty()) {
      // This exception is built without a message string, unlike the scope checks.
      throw new ConstraintViolationException(set);
    }
  }

  public void verifyClusterName(String name) {
    Set<ConstraintViolation<ClusterNameHolder>> set = validator.validate(
        new ClusterNameHolder(name));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException(set);
    }
  }

  public void verifyClusterInfoList(List<ClusterInfo> clusterInfoList) {
    // The whole list is handed to the list constraint as one value rather than element by element,
    // so any rules for empty, null or duplicate entries belong to that constraint.
    final Set<ConstraintViolation<ClusterInfoListHolder>> set =
        validator.validate(new ClusterInfoListHolder(clusterInfoList));
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid ClusterInfo List", set);
    }
  }

  /**
   * Each holder exists only to carry one constraint annotation on a field, so the validator can be
   * pointed at a plain value. The holders keep no other state.
   */
  public static class ScopeHolder {
    @V1ValidScope
    private final Scope scope;

    public ScopeHolder(Scope scope) {
      this.scope = scope;
    }
  }

  public static class MdsScopeHolder {
    @V1ValidMdsScope
    private final MdsScope mdsScope;

    public MdsScopeHolder(MdsScope mdsScope) {
      this.mdsScope = mdsScope;
    }
  }

  public static class ResourceTypeHolder {
    @V1ValidResourceType
    private final String resourceType;

    public ResourceTypeHolder(ResourceType resourceType) {
      // Stores the enum name, so the constraint compares strings. A null resourceType throws
      // NullPointerException here, before validation.
      this.resourceType = resourceType.name();
    }
  }

  public static class OperationHolder {
    @V1ValidOperation
    private final String operation;

    public OperationHolder(Operation operation) {
      this.operation = operation.name();
    }
  }

  public static class RoleHolder {
    @V1ValidRole
    private final String roleName;

    public RoleHolder(Role role) {
      // Like the other enum holders, this stores role.name() and fails on a null role before any
      // constraint runs.
      this.roleName = role.name();
    }
  }

  public static class PrincipalHolder {
    @V1ValidPrincipal
    private final String principal;

    public PrincipalHolder(String principal) {
      // Holds the principal string unchanged for @V1ValidPrincipal.
      this.principal = principal;
    }
  }

  public static class RoleResourceTypeHolder {
    @V1ValidRoleResourceType
    private final V1ValidRoleResourceType.RoleResourceType roleResourceType;

    /**
     * Role and resource type are combined into one object so a single constraint can judge whether
     * that pairing is allowed.
     */
    public RoleResourceTypeHolder(String role, String resourceType) {
      this.roleResourceType =
          new V1ValidRoleResourceType.RoleResourceType(role, resourceType);
    }
  }

  public static class PatternTypeHolder {
    @V1ValidPatternType
    private final PatternType patternType;

    public PatternTypeHolder(PatternType patternType) {
      // Holds the Kafka PatternType enum itself, not its name, so the constraint receives the enum
      // value.
      this.patternType = patternType;
    }
  }

  public static class ScopeResourceTypeHolder {
    @V1ValidScopeResourceType
    private final V1ValidScopeResourceType.ScopeResourceType scopeResourceType;

    /**
     * Combines the request scope with one resource type so a single constraint can check that they
     * fit together.
     */
    public ScopeResourceTypeHolder(MdsScope mdsScope, ResourceType resourceType) {
      this.scopeResourceType =
          new V1ValidScopeResourceType.ScopeResourceType(mdsScope, resourceType);
    }
  }

  public static class ResourcePatternHolder {
    @V1ValidResourcePattern
    private final ResourcePattern resourcePattern;

    public ResourcePatternHolder(ResourcePattern resourcePattern) {
      // Holds the whole ResourcePattern, so the constraint can check its fields together.
      this.resourcePattern = resourcePattern;
    }
  }

  public static class HostInfoHolder {
    @V1ValidHostInfo
    private final HostInfo hostInfo;

    public HostInfoHolder(HostInfo hostInfo) {
      this.hostInfo = hostInfo;
    }
  }

  public static class ClusterInfoHolder {
    @V1ValidClusterInfo
    private final ClusterInfo clusterInfo;

    public ClusterInfoHolder(ClusterInfo clusterInfo) {
      this.clusterInfo = clusterInfo;
    }
  }

  public static class ClusterNameHolder {
    @V1ValidClusterName
    private final String name;

    public ClusterNameHolder(String name) {
      // Used by verifyClusterName, both on its own and from verifyClusterInfo.
      this.name = name;
    }
  }

  public static class ClusterInfoListHolder {
    @V1ValidClusterInfoList
    private final List<ClusterInfo> clusterInfoList;

    public ClusterInfoListHolder(List<ClusterInfo> clusterInfoList) {
      // The list is stored as given, not copied, while it is validated.
      this.clusterInfoList = clusterInfoList;
    }
  }
}
