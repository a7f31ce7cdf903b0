package io.confluent.common.security.jetty;

import javax.servlet.ServletRequest;

import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.component.ContainerLifeCycle;

/**
 * Logs in with a JSON web token first, and when that fails, with user name and password against
 * the fallback login service. Users are validated and logged out by the service that logged them
 * in.
 */
public class JwtWithFallbackLoginService extends ContainerLifeCycle implements LoginService {

  private final JwtLoginService jwtLoginService;
  private final LoginService fallbackLoginService;
  private IdentityService identityService;

  public JwtWithFallbackLoginService(JwtLoginService jwtLoginService,
                                     LoginService fallbackLoginService) {
    this.jwtLoginService = jwtLoginService;
    this.fallbackLoginService = fallbackLoginService;
    addBean(jwtLoginService);
    addBean(fallbackLoginService);
  }

  @Override
  public String getName() {
    return jwtLoginService.getName();
  }

  @Override
  public UserIdentity login(String username, Object credentials, ServletRequest request) {
    UserIdentity user = jwtLoginService.login(username, credentials, request);
    // A bearer token comes without a user name, so only basic credentials reach the fallback.
    if (user == null && username != null) {
      user = fallbackLoginService.login(username, credentials, request);
    }
    return user;
  }

  @Override
  public boolean validate(UserIdentity user) {
    return JwtLoginService.isJwtUser(user)
        ? jwtLoginService.validate(user) : fallbackLoginService.validate(user);
  }

  @Override
  public IdentityService getIdentityService() {
    return identityService;
  }

  @Override
  public void setIdentityService(IdentityService service) {
    this.identityService = service;
    jwtLoginService.setIdentityService(service);
    fallbackLoginService.setIdentityService(service);
  }

  @Override
  public void logout(UserIdentity user) {
    if (JwtLoginService.isJwtUser(user)) {
      jwtLoginService.logout(user);
    } else {
      fallbackLoginService.logout(user);
    }
  }
}
