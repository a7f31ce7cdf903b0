/*
 * Answers, for a principal, an operation and a resource type at one scope, where that operation is
 * allowed. A wildcard authorization check first decides whether it is allowed for every resource.
 * If not, the code lists the resource patterns granted through resource-bound role bindings held
 * by the principal or its groups. It then squashes that list: a prefix pattern absorbs the
 * literals and longer prefixes it covers. The result comes back as an OperationGuidelines with
 * ANY, SOME or NONE.
 */
package io.confluent.rbacapi.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory;
import com.googlecode.concurrenttrees.radixinverted.ConcurrentInvertedRadixTree;
import com.googlecode.concurrenttrees.radixinverted.InvertedRadixTree;

import io.confluent.rbacapi.comparators.MdsResourcePatternComparator;
import io.confluent.security.auth.metadata.AuthCache;
import io.confluent.security.authorizer.Action;
import io.confluent.security.authorizer.AuthorizeResult;
import io.confluent.security.authorizer.Authorizer;
import io.confluent.security.authorizer.Operation;
import io.confluent.security.authorizer.ResourcePattern;
import io.confluent.security.authorizer.ResourceType;
import io.confluent.security.authorizer.Scope;
import io.confluent.security.rbac.Role;
import io.confluent.security.rbac.RoleBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.common.resource.PatternType;
import org.apache.kafka.common.security.auth.KafkaPrincipal;

public class RoleBindingProcessing {
  private final Authorizer authorizer;
  private final AuthCache authCache;

  public RoleBindingProcessing(Authorizer authorizer, AuthCache authCache) {
    this.authorizer = authorizer;
    this.authCache = authCache;
  }

  /**
   * ANY means every resource of the type is allowed, and the pattern list is empty. SOME means
   * only the listed patterns are allowed. NONE means no binding grants the operation.
   */
  public enum OperationsResult {
    ANY,
    SOME,
    NONE
  }

  public static class OperationGuidelines {
    @JsonProperty
    public final OperationsResult operationsResult;
    @JsonProperty
    public final List<ResourcePattern> resourcePatterns;

    /**
     * On input, the JSON property "result" fills operationsResult.
     */
    @JsonCreator
    public OperationGuidelines(@JsonProperty("result") OperationsResult operationsResult,
                               @JsonProperty("resourcePatterns")
                                 List<ResourcePattern> resourcePatterns) {
      this.operationsResult = operationsResult;
      this.resourcePatterns = resourcePatterns;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      OperationGuidelines that = (OperationGuidelines) o;
      // Enum values compare by identity; the pattern lists compare element by element and in
      // order.
      return operationsResult == that.operationsResult
          && Objects.equals(resourcePatterns, that.resourcePatterns);
    }

    @Override
    public int hashCode() {
      return Objects.hash(operationsResult, resourcePatterns);
    }
  }

  public OperationGuidelines guidelines(KafkaPrincipal targetPrincipal,
                                        ResourceType resourceType, Scope scope,
                                        Operation operation) {
    // is it cluster-wide
    Action allAction = new Action(scope, resourceType, "*", operation);
    // Authorizing the name "*" tests whether the operation is already allowed cluster-wide, which
    // skips the binding scan entirely.
    AuthorizeResult result = authorizer.authorize(targetPrincipal, "",
        Collections.singletonList(allAction))
        .get(0);
    if (result == AuthorizeResult.ALLOWED) {
      return new OperationGuidelines(OperationsResult.ANY, Collections.emptyList());
    }

    // principal + groups
    Set<KafkaPrincipal> targetPrincipals = new HashSet<>();
    targetPrincipals.add(targetPrincipal);
    // Group bindings count only for User principals, as in ManagedRoleBindingsBuilder.
    if (StringUtils.equals(KafkaPrincipal.USER_TYPE, targetPrincipal.getPrincipalType())) {
      targetPrincipals.addAll(authCache.groups(targetPrincipal));
    }
    // Keeps roles in which at least one resource-bound access policy lists the operation for this
    // resource type.
    Set<String> targetResourceRoles =
        authCache.rbacRoles()
            .roles()
            .stream()
            .filter(role ->
                role.accessPolicies()
                    .values()
                    .stream()
                    .anyMatch(ap ->
                        ap.bindWithResource() && ap.allowedOperations(resourceType)
                                  .contains(operation)))
            .map(Role::name)
            .collect(Collectors.toSet());

    // for each assigned role + resourcetype, is there a mapping to the target principal?
    Set<RoleBinding> allRoleBindingsAtScope = authCache.rbacRoleBindings(scope);
    // Unlike ManagedRoleBindingsBuilder, only bindings at this exact scope are read, not bindings
    // at parent scopes; patterns shared by several bindings appear once after distinct().
    List<ResourcePattern> resourcePatterns =
        allRoleBindingsAtScope.stream()
          .filter((roleBinding -> targetResourceRoles.contains(roleBinding.role())))
          .filter((roleBinding -> targetPrincipals.contains(roleBinding.principal())))
          .flatMap(roleBinding -> roleBinding.resources().stream())
          .filter(resourcePattern -> resourceType.equals(resourcePattern.resourceType()))
          .distinct()
          .collect(Collectors.toList());

    if (resourcePatterns.size() == 0) {
      return new OperationGuidelines(OperationsResult.NONE, Collections.emptyList());
    }

    // Squashing runs before the sort, so the comparator sets the final order, not the order of the
    // tree traversal.
    List<ResourcePattern> squashedResults = squashPatterns(resourcePatterns);
    squashedResults.sort(MdsResourcePatternComparator.getInstance());
    return new OperationGuidelines(OperationsResult.SOME, squashedResults);
  }

  @VisibleForTesting
  public static List<ResourcePattern> squashPatterns(List<ResourcePattern> patterns) {
    // A list of zero or one patterns comes back as the same list object, not a copy.
    if (patterns.size() <= 1) {
      return patterns;
    }

    List<ResourcePattern> prefixPatterns = new ArrayList<>();
    List<ResourcePattern> literalPatterns = new ArrayList<>();
    for (ResourcePattern pattern: patterns) {
      if (PatternType.LITERAL.equals(pattern.patternType())) {
        literalPatterns.add(pattern);
      } else if (PatternType.PREFIXED.equals(pattern.patternType())) {
        prefixPatterns.add(pattern);
      }
    }
    // Without both kinds there is nothing to squash, so the input is returned unchanged, including
    // any prefixes that nest inside one another.
    if (literalPatterns.size() == 0 || prefixPatterns.size() == 0) {
      return patterns;
    }

    // Keys are prefix names; the inverted tree can report every stored key that is a prefix of a
    // given name.
    InvertedRadixTree<ResourcePattern> prefixTree =
        new ConcurrentInvertedRadixTree<>(new DefaultCharArrayNodeFactory());
    prefixPatterns.forEach(prefixPattern -> {
      prefixTree.put(prefixPattern.name(), prefixPattern);
    });

    // Surviving prefixes come first, followed by surviving literals.
    List<ResourcePattern> squashedResults = squashPrefixes(prefixTree, prefixPatterns);
    squashedResults.addAll(squashLiterals(prefixTree, literalPatterns));

    return squashedResults;
  }

  private static List<ResourcePattern> squashPrefixes(
      InvertedRadixTree<ResourcePattern> prefixTree, List<ResourcePattern> prefixPatterns) {
    return prefixPatterns.stream()
        .filter(prefixPattern -> findPattern(prefixTree, prefixPattern))
        .collect(Collectors.toList());
  }

  /**
   * Keeps a prefix only when it is the sole stored key prefixing its own name: with "app" and
   * "app-1" stored, "app-1" finds both and is dropped, while "app" finds only itself and is kept.
   */
  private static boolean findPattern(
      InvertedRadixTree<ResourcePattern> prefixTree, ResourcePattern targetPattern) {
    Iterator<ResourcePattern> iter =
        prefixTree.getValuesForKeysPrefixing(targetPattern.name()).iterator();
    if (!iter.hasNext()) {
      // required
      return false;
    }

    ResourcePattern pattern = iter.next();
    if (iter.hasNext()) {
      // too much
      return false;
    }
    return targetPattern.equals(pattern);
  }

  /**
   * A literal is dropped when any stored prefix covers it: "app-x" goes under prefix "app", while
   * "other" stays.
   */
  private static List<ResourcePattern> squashLiterals(
      InvertedRadixTree<ResourcePattern> prefixTree, List<ResourcePattern> literalPatterns) {
    return literalPatterns.stream()
        .filter(literalPattern ->
            !prefixTree.getKeysPrefixing(literalPattern.name()).iterator().hasNext())
        .collect(Collectors.toList());
  }
}
