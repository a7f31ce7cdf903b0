/*
 * Overrides the scope checks of V1ValidationUtil. Each scope, whether bare, from a resources
 * request or from each action of an authorize request, is wrapped as an MdsScope. That MdsScope is
 * validated against the V2ValidMdsScope constraint on a holder object, and any violations are
 * thrown together as a ConstraintViolationException.
 */
package io.confluent.rbacapi.validation.v2;

import io.confluent.rbacapi.entities.AuthorizeRequest;
import io.confluent.rbacapi.entities.MdsScope;
import io.confluent.rbacapi.entities.ResourcesRequest;
import io.confluent.rbacapi.validation.v1.V1ValidationUtil;
import io.confluent.security.authorizer.Scope;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;

import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

/**
 * The checks of the CC API flavor: as V1ValidationUtil's, except that scopes are checked by
 * V2ValidMdsScope.
 */
public class V2ValidationUtil extends V1ValidationUtil {

  /**
   * One validator is shared by all instances. It is built with the parameter interpolator, so
   * messages are never evaluated as expressions.
   */
  private static final Validator validator = Validation.byDefaultProvider()
      .configure()
      .messageInterpolator(new ParameterMessageInterpolator())
      .buildValidatorFactory()
      .getValidator();

  @Override
  public void verifyScope(Scope scope) {
    // A bare scope becomes an MdsScope with no cluster name, so it takes the scope branch of the
    // check.
    verifyMdsScope(new MdsScope(scope, null));
  }

  @Override
  public void verifyScope(ResourcesRequest rr) {
    verifyMdsScope(rr.mdsScope);
  }

  @Override
  public void verifyScope(AuthorizeRequest authorizeRequest) {
    // Actions are checked in order, and the first invalid one throws, so later actions are not
    // reached.
    authorizeRequest.actions.forEach(action -> verifyScope(action.scope()));
  }

  @Override
  public void verifyMdsScope(MdsScope scope) {
    final Set<ConstraintViolation<MdsScopeHolder>> set = validator.validate(
        new MdsScopeHolder(scope));
    // Every violation found on the holder is carried by the exception, not just the first.
    if (!set.isEmpty()) {
      throw new ConstraintViolationException("Invalid Scope", set);
    }
  }

  /**
   * Gives the constraint annotation a field to sit on, because the validator checks the annotated
   * members of an object.
   */
  public static class MdsScopeHolder {
    @V2ValidMdsScope
    private final MdsScope mdsScope;

    public MdsScopeHolder(MdsScope mdsScope) {
      this.mdsScope = mdsScope;
    }
  }
}
