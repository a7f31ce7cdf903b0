/*
 * Keeps request checks apart from the resources, so one resource class can serve both API flavors:
 * the v2 resources pass V2ValidationUtil to their v1 parents and otherwise behave the same. The
 * overloads check a scope given on its own or inside a request, and the rest check role and
 * resource types, pattern types, patterns and operations.
 */
package io.confluent.rbacapi.validation.base;

import io.confluent.rbacapi.entities.AuthorizeRequest;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.entities.ResourcesRequest;
import io.confluent.security.authorizer.Scope;

/**
 * The checks of request pieces that each API flavor makes in its own way. Every check throws
 * ConstraintViolationException on a failure, and returns normally when there is none.
 */
public interface ValidationUtil {

  void verifyScope(Scope scope);

  void verifyScope(ResourcesRequest rr);

  void verifyScope(AuthorizeRequest authorizeRequest);

  void verifyMdsScope(MdsScope scope);

  void verifyRoleResourceType(String role, ResourcesRequest rr);

  void verifyPatternType(ResourcesRequest rr);

  void verifyResourcePattern(ResourcesRequest rr);

  void verifyScopeResourceType(ResourcesRequest rr);

  void verifyResourceType(ResourcesRequest rr);

  void verifyResourceType(AuthorizeRequest authorizeRequest);

  void verifyOperation(AuthorizeRequest authorizeRequest);
}
