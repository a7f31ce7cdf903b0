/*
 * Jetty login service that checks a user name and password by passing them to a Kafka
 * AuthenticateCallbackHandler as a name callback and a PLAIN password callback. On success it
 * returns an identity whose subject holds a User KafkaPrincipal of that name and no roles. login
 * needs an identity service, set through setIdentityService or created in doStart, so it must not
 * run before one of these.
 */
package io.confluent.rbacapi.login;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.servlet.ServletRequest;

import org.apache.kafka.common.security.auth.AuthenticateCallbackHandler;
import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.security.plain.PlainAuthenticateCallback;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks basic credentials with the broker's authenticate callback handler (the one that checks
 * SASL/PLAIN passwords, against LDAP on a broker set up for it), as a Jetty login service.
 */
public class MdsLoginService extends AbstractLifeCycle implements LoginService {

  private static final Logger log = LoggerFactory.getLogger(MdsLoginService.class);

  private final String realm;
  private final AuthenticateCallbackHandler callbackHandler;
  private IdentityService identityService;

  public MdsLoginService(String realm, AuthenticateCallbackHandler callbackHandler) {
    this.realm = realm;
    this.callbackHandler = callbackHandler;
  }

  @Override
  protected void doStart() throws Exception {
    super.doStart();
    // An identity service set before start is kept; only when none was set is a default one
    // created.
    if (identityService == null) {
      identityService = new DefaultIdentityService();
    }
  }

  @Override
  public String getName() {
    return realm;
  }

  @Override
  public UserIdentity login(String username, Object credentials, ServletRequest request) {
    // A missing name or password fails the login at once, without calling the handler.
    if (username == null || credentials == null) {
      return null;
    }
    // The user name goes in as the default name, where Kafka's SASL/PLAIN server puts it.
    NameCallback nameCallback = new NameCallback("username", username);
    // The credentials object is turned into the password through its toString.
    PlainAuthenticateCallback passwordCallback = new PlainAuthenticateCallback(
        credentials.toString().toCharArray());
    try {
      // Any exception from the handler, including one for a callback it does not support, is
      // logged at debug and counts as a failed login, not an error.
      callbackHandler.handle(new Callback[] {nameCallback, passwordCallback});
    } catch (Exception e) {
      log.debug("Authentication of {} failed", username, e);
      return null;
    }
    // The handler reports success only by marking the password callback; one that returns without
    // marking it leaves the user unauthenticated.
    if (!passwordCallback.authenticated()) {
      return null;
    }
    Subject subject = new Subject();
    // The principal is always of type User with the name as given, whatever the handler did with
    // it.
    KafkaPrincipal principal = new KafkaPrincipal(KafkaPrincipal.USER_TYPE, username);
    subject.getPrincipals().add(principal);
    // The empty array grants no Jetty roles.
    return identityService.newUserIdentity(subject, principal, new String[0]);
  }

  @Override
  public boolean validate(UserIdentity user) {
    // Always accepts, so an identity is never checked again after login.
    return true;
  }

  @Override
  public IdentityService getIdentityService() {
    return identityService;
  }

  @Override
  public void setIdentityService(IdentityService service) {
    this.identityService = service;
  }

  /**
   * Nothing is held per user, so there is nothing to release.
   */
  @Override
  public void logout(UserIdentity user) {
  }
}
