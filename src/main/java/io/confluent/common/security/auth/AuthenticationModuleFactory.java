/*
 * A singleton that maps a RestAuthType to a new module on each call; the modules hold nothing
 * beyond the optional principal mapper. The SSL module reads the certificate chain that the
 * servlet container stores as a request property, and turns the first certificate's subject into a
 * user KafkaPrincipal, mapped through the mapper when one is given. The Jetty module returns
 * whatever principal the request's security context already holds.
 */
package io.confluent.common.security.auth;

import java.io.IOException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Optional;

import javax.security.auth.login.LoginException;
import javax.ws.rs.container.ContainerRequestContext;

import org.apache.kafka.common.security.auth.KafkaPrincipal;
import org.apache.kafka.common.security.ssl.SslPrincipalMapper;

/**
 * The AuthenticationModule of each RestAuthType: SSL maps the subject of the client certificate
 * to a user principal, JETTY_AUTH takes the principal Jetty authenticated, NONE has no module.
 */
public final class AuthenticationModuleFactory {

  /** The servlet request attribute holding the client's certificate chain. */
  static final String CERTIFICATES_ATTRIBUTE = "javax.servlet.request.X509Certificate";

  private static final AuthenticationModuleFactory INSTANCE = new AuthenticationModuleFactory();

  private AuthenticationModuleFactory() {
  }

  public static AuthenticationModuleFactory getInstance() {
    return INSTANCE;
  }

  /** The module of this type, or null for NONE. */
  public AuthenticationModule getAuthenticationModule(RestAuthType type,
      Optional<SslPrincipalMapper> principalMapper) {
    // Every type other than SSL and JETTY_AUTH, NONE included, gets null, so callers must handle a
    // missing module.
    switch (type) {
      case SSL:
        return new SslAuthenticationModule(principalMapper);
      case JETTY_AUTH:
        return new JettyAuthenticationModule();
      default:
        return null;
    }
  }

  private static final class SslAuthenticationModule implements AuthenticationModule {

    private final Optional<SslPrincipalMapper> principalMapper;

    SslAuthenticationModule(Optional<SslPrincipalMapper> principalMapper) {
      this.principalMapper = principalMapper;
    }

    @Override
    public Principal authenticate(ContainerRequestContext requestContext) throws LoginException {
      Object certificates = requestContext.getProperty(CERTIFICATES_ATTRIBUTE);
      // A missing attribute, a value of another type and an empty chain all mean no client
      // certificate, and give null rather than an error.
      if (!(certificates instanceof X509Certificate[])
          || ((X509Certificate[]) certificates).length == 0) {
        return null;
      }
      // Index 0 is the client's own certificate; the entries after it are its issuers.
      String dn = ((X509Certificate[]) certificates)[0].getSubjectX500Principal().getName();
      try {
        // Without a mapper, the full distinguished name becomes the user name.
        String name = principalMapper.isPresent() ? principalMapper.get().getName(dn) : dn;
        return new KafkaPrincipal(KafkaPrincipal.USER_TYPE, name);
      } catch (IOException e) {
        // LoginException has no constructor that takes a cause, so initCause attaches the mapping
        // failure.
        LoginException loginException = new LoginException("Cannot map the certificate " + dn);
        loginException.initCause(e);
        throw loginException;
      }
    }

    @Override
    public String getAuthScheme() {
      // The scheme is the enum constant's name, "SSL".
      return RestAuthType.SSL.name();
    }
  }

  private static final class JettyAuthenticationModule implements AuthenticationModule {

    @Override
    public Principal authenticate(ContainerRequestContext requestContext) {
      // The security context gives null when no one was authenticated, matching the interface's
      // no-principal result.
      return requestContext.getSecurityContext().getUserPrincipal();
    }

    @Override
    public String getAuthScheme() {
      return RestAuthType.JETTY_AUTH.name();
    }
  }
}
