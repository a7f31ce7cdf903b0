package io.confluent.common.security.jetty;

import io.confluent.common.security.auth.JwtPrincipal;
import io.confluent.common.security.util.PemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.security.auth.Subject;
import javax.servlet.ServletRequest;

import org.apache.kafka.common.config.ConfigException;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JwtLoginService extends AbstractLifeCycle implements LoginService {

  private static final Logger log = LoggerFactory.getLogger(JwtLoginService.class);

  private final String realmName;
  private final String jwtIssuer;
  private Path publicKeyPath;
  private List<JsonWebKey> keyList;
  private final String rolesClaim;

  private transient JwtConsumer jwtConsumer;
  private transient IdentityService identityService;

  /**
   * Creates a new JwtLoginService which won't perform verification until it has been added to (and
   * started) by a Jetty Server instance.
   *
   * @param realmName     The realm name
   * @param jwtIssuer     The expected JWT issuer field
   * @param publicKeyPath The path to a PEM encoded public key, or a directory chock full of .PEM
   *                      files.
   * @param rolesClaim    The name of the claim that holds the user's roles.
   */
  public JwtLoginService(String realmName, String jwtIssuer, String publicKeyPath,
      String rolesClaim) {
    // Fails here on null, before Paths.get, with a clearer message.
    Objects.requireNonNull(publicKeyPath, "public key path must not be null");
    this.realmName = realmName;
    this.jwtIssuer = jwtIssuer;
    this.publicKeyPath = Paths.get(publicKeyPath);
    this.rolesClaim = rolesClaim;
    // Keys are loaded eagerly, so a bad path fails construction rather than start.
    this.keyList = newJwkList();
  }

  /**
   * Creates a new JwtLoginService which won't perform verification until it has been added to (and
   * started) by a Jetty Server instance.
   *
   * @param realmName  The realm name
   * @param jwtIssuer  The expected JWT issuer field
   * @param publicKeys The public key to verify JWT signatures against
   * @param rolesClaim The name of the roles claim value
   */
  public JwtLoginService(String realmName, String jwtIssuer, List<PublicKey> publicKeys,
      String rolesClaim) {
    Objects.requireNonNull(publicKeys, "public key must not be null");
    this.realmName = realmName;
    this.jwtIssuer = jwtIssuer;
    this.rolesClaim = rolesClaim;
    // publicKeyPath stays null here, so equals and hashCode for this form compare only realm,
    // issuer and roles claim.
    this.keyList = newJwkList(publicKeys);
  }

  static boolean isJwtUser(final UserIdentity user) {
    final Subject subject = user.getSubject();
    // True only when the subject carries a JwtPrincipal, which login adds.
    return !subject.getPrincipals(JwtPrincipal.class).isEmpty();
  }

  @Override
  protected void doStart() throws Exception {
    super.doStart();

    // Keeps an identity service Jetty injected before start; only defaults when none was set.
    if (identityService == null) {
      identityService = new DefaultIdentityService();
    }

    // Guards start even though both constructors already reject an empty key list.
    if (keyList == null || keyList.isEmpty()) {
      throw new IllegalStateException("Failed to load public key(s)");
    }

    jwtConsumer = newJwtConsumer(jwtIssuer, keyList);
  }

  @Override
  public String getName() {
    return realmName;
  }

  @Override
  public UserIdentity login(String username, Object credentials, final ServletRequest request) {
    // Credentials must be the raw JWT string; any other type throws ClassCastException, which the
    // generic catch turns into a failed login.
    final String jwt = (String) credentials;
    try {
      log.debug("Processing new Jwt login request.");

      JwtClaims claims = jwtConsumer.processToClaims(jwt);
      log.debug("Processing login for JwtClaims : {}", claims.getRawJson());

      Subject subject = new Subject();
      JwtPrincipal principal = new JwtPrincipal(claims, jwt);
      subject.getPrincipals().add(principal);
      // A token without the roles claim gives an empty list here, so the user holds no roles.
      List<String> roles = claims.getStringListClaimValue(rolesClaim);
      return identityService.newUserIdentity(subject, principal, roles.toArray(new String[0]));
    } catch (InvalidJwtException iwe) {
      log.debug("Invalid JWT", iwe);
    } catch (MalformedClaimException mce) {
      log.debug("Malformed JWT", mce);
    } catch (Exception e) {
      log.debug("Exception", e);
    }
    // Jetty treats null as authentication failure; all causes are logged only at debug.
    return null;
  }


  @Override
  public boolean validate(final UserIdentity user) {
    // JWT doesn't have a way to invalidate the token other than expiry or
    // changing the backend keys, so we always allow if the token is valid.
    return true;
  }

  @Override
  public IdentityService getIdentityService() {
    return identityService;
  }

  @Override
  public void setIdentityService(final IdentityService service) {
    this.identityService = service;
  }

  @Override
  public void logout(final UserIdentity user) {
    // a JWT can't be destroyed, so there is nothing to do
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match keeps equality symmetric with subclasses.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JwtLoginService that = (JwtLoginService) o;
    return Objects.equals(realmName, that.realmName)
           && Objects.equals(jwtIssuer, that.jwtIssuer)
           && Objects.equals(publicKeyPath, that.publicKeyPath)
           && Objects.equals(rolesClaim, that.rolesClaim);
  }

  @Override
  public int hashCode() {
    return Objects.hash(realmName, jwtIssuer, publicKeyPath, rolesClaim);
  }

  private List<JsonWebKey> newJwkList() {
    final List<Path> keys;
    try {
      keys = getPublicKeyPaths();
    } catch (IOException e) {
      throw new ConfigException("Failed to load public key(s)", e);
    }
    // Files that fail to load are skipped and logged; only an entirely empty result is an error.
    final List<JsonWebKey> jsonWebKeys = keys.stream()
        .map(JwtLoginService::tryLoadKey)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toList());

    if (!jsonWebKeys.isEmpty()) {
      return jsonWebKeys;
    }

    throw new ConfigException("No public key files could be loaded. path: " + publicKeyPath);
  }

  private List<JsonWebKey> newJwkList(List<PublicKey> publicKeys) {
    final List<JsonWebKey> jsonWebKeys = publicKeys.stream()
        .map(JwtLoginService::tryConvertKey)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toList());

    //if none of the keys are convertable we are left with an empty list
    if (!jsonWebKeys.isEmpty()) {
      return jsonWebKeys;
    }

    throw new ConfigException("Failed to convert PublicKey(s)");
  }

  private List<Path> getPublicKeyPaths() throws IOException {
    // A regular file is used alone; anything else is read as a directory and only *.pem entries
    // are taken, not recursively.
    if (Files.isRegularFile(publicKeyPath)) {
      return Collections.singletonList(publicKeyPath);
    }

    final List<Path> keys = new ArrayList<>();
    try (DirectoryStream<Path> stream = Files.newDirectoryStream(publicKeyPath, "*.pem")) {
      stream.forEach(keys::add);
    }
    return keys;
  }

  private static Optional<JsonWebKey> tryLoadKey(Path path) {
    try (InputStream is = Files.newInputStream(path)) {
      final PublicKey publicKey = PemUtils.loadPublicKey(is);
      return tryConvertKey(publicKey);
    } catch (Exception e) {
      log.error("Unable to load JWT public key. path:" + path, e);
    }

    return Optional.empty();
  }

  private static Optional<JsonWebKey> tryConvertKey(final PublicKey publicKey) {
    try {
      return Optional.of(JsonWebKey.Factory.newJwk(publicKey));
    } catch (JoseException e) {
      log.error("Unable to convert public key", e);
    }

    return Optional.empty();
  }

  private JwtConsumer newJwtConsumer(final String issuer, final List<JsonWebKey> jsonWebKeys) {
    final JwksVerificationKeyResolver keyResolver = new JwksVerificationKeyResolver(jsonWebKeys);
    // Several keys may match a token's header; each candidate is tried against the signature to
    // pick the right one.
    keyResolver.setDisambiguateWithVerifySignature(true);

    // Tokens without an expiry, JWT id or subject are rejected, as are those from another issuer.
    return new JwtConsumerBuilder()
        .setExpectedIssuer(issuer)
        .setVerificationKeyResolver(keyResolver)
        .setRequireExpirationTime()
        .setRequireJwtId()
        .setRequireSubject()
        .build();
  }

}
