package io.confluent.common.security.jetty;

import io.confluent.security.auth.client.provider.BuiltInAuthProviders;
import io.confluent.security.auth.client.rest.RestClient;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.servlet.ServletRequest;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks basic credentials by logging in with them to the metadata service that the
 * configuration's confluent.metadata.bootstrap.server.urls names; the user is known when the
 * metadata service issues a token for them.
 */
public class MdsBasicLoginService extends AbstractLifeCycle implements LoginService {

  private static final Logger log = LoggerFactory.getLogger(MdsBasicLoginService.class);

  private final Map<String, ?> configs;
  private final String realm;
  private IdentityService identityService = new DefaultIdentityService();

  public MdsBasicLoginService(Map<String, ?> configs, String realm) {
    this.configs = configs;
    this.realm = realm;
  }

  @Override
  public String getName() {
    return realm;
  }

  @Override
  public UserIdentity login(String username, Object credentials, ServletRequest request) {
    if (username == null || credentials == null) {
      return null;
    }
    Map<String, Object> clientConfigs = new HashMap<>(configs);
    clientConfigs.put("confluent.metadata.basic.auth.user.info", username + ":" + credentials);
    clientConfigs.put("confluent.metadata.http.auth.credentials.provider",
        BuiltInAuthProviders.HttpCredentialProviders.BASIC.name());
    try {
      new RestClient(clientConfigs).login();
    } catch (Exception e) {
      log.debug("The metadata service did not log in {}", username, e);
      return null;
    }
    KafkaPrincipal principal = new KafkaPrincipal(KafkaPrincipal.USER_TYPE, username);
    Subject subject = new Subject();
    subject.getPrincipals().add(principal);
    return identityService.newUserIdentity(subject, principal, new String[0]);
  }

  @Override
  public boolean validate(UserIdentity user) {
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

  @Override
  public void logout(UserIdentity user) {
  }
}
