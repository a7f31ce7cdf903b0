/*
 * Declares the constraint for one host of a cluster, and its validator, which V1ValidClusterInfo
 * also calls for each host using its own context.
 */
package io.confluent.rbacapi.validation.v1;

import io.confluent.rbacapi.entities.HostInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.commons.lang3.StringUtils;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = V1ValidHostInfo.HostInfoValidator.class)
public @interface V1ValidHostInfo {

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  String message() default "Invalid HostInfo";

  /** A host name (or address) that is not blank, and a port from 1 to 65535. */
  class HostInfoValidator implements ConstraintValidator<V1ValidHostInfo, HostInfo> {

    @Override
    public void initialize(V1ValidHostInfo constraintAnnotation) {
    }

    @Override
    public boolean isValid(HostInfo hostInfo, ConstraintValidatorContext context) {
      context.disableDefaultConstraintViolation();
      // At most one violation is chosen, and a missing or blank host hides any port problem.
      String violation = null;
      // Blank includes whitespace only, so a host of "  " is refused just like null.
      if (hostInfo == null || StringUtils.isBlank(hostInfo.getHost())) {
        violation = "Invalid HostInfo : host should not be empty";
      } else if (hostInfo.getPort() == null || hostInfo.getPort() < 1
          || hostInfo.getPort() > 65535) {
        // Reached when the port is null, below 1 or above 65535. For example, 0 and 65536 land
        // here, while 1 and 65535 pass.
        violation = "Invalid HostInfo : port should be between 1 and 65535";
      }
      if (violation != null) {
        context.buildConstraintViolationWithTemplate(violation).addConstraintViolation();
        return false;
      }
      return true;
    }
  }
}
