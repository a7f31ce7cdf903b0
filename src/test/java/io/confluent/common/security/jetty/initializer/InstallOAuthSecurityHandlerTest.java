package io.confluent.common.security.jetty.initializer;

import static org.junit.Assert.assertEquals;

import io.confluent.common.security.HelloServer;
import io.confluent.rest.RestConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import java.util.Map;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallOAuthSecurityHandlerTest {

  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  /**
   * Private halves stay in the test to sign tokens; only the public halves go into the key folder.
   */
  private static KeyPair key;
  private static KeyPair secondKey;
  private static HelloServer oauthServer;

  /** Served with the OAuth initializer: two good keys and a bad .pem in the key folder. */
  @BeforeClass
  public static void startOAuthServer() throws Exception {
    key = newKeyPair();
    secondKey = newKeyPair();
    File keys = FOLDER.newFolder();
    writePem(new File(keys, "first.pem"), key.getPublic());
    writePem(new File(keys, "second.pem"), secondKey.getPublic());
    Files.writeString(new File(keys, "bad.pem").toPath(), "not a key");
    // Roles set to "cluster-1" are what the tokens' role claim must contain; paths under /public/
    // skip authentication.
    oauthServer = new HelloServer(Map.of(
        RestConfig.SERVLET_INITIALIZER_CLASSES_CONFIG, InstallOAuthSecurityHandler.class.getName(),
        InstallOAuthSecurityHandler.OAuthConfig.JWT_PUBLIC_KEY_PATH_CONFIG, keys.getPath(),
        RestConfig.AUTHENTICATION_ROLES_CONFIG, "cluster-1",
        RestConfig.AUTHENTICATION_SKIP_PATHS, "/public/*"));
  }

  @AfterClass
  public static void stopOAuthServer() throws Exception {
    oauthServer.close();
  }

  @Test
  public void oauthInitializerAcceptsTokensOfTheConfiguredKeysWithTheClusterRole() throws Exception {
    assertEquals("200 Hello, alice (BEARER) at /hello",
        oauthServer.call("GET", "/hello", bearer(key, "Confluent", "alice", "cluster-1")));
    // the folder's bad .pem did not keep the other good key from loading
    assertEquals("200 Hello, bob (BEARER) at /hello",
        oauthServer.call("GET", "/hello", bearer(secondKey, "Confluent", "bob", "cluster-1")));
    // A skipped path is served with no Authorization header and the greeting shows no principal.
    assertEquals("200 Hello, anonymous at /public/status",
        oauthServer.call("GET", "/public/status", null));
    assertEquals("401", oauthServer.call("GET", "/hello", null));
  }

  @Test
  public void oauthInitializerRefusesTokensOfAnotherIssuerKeyOrCluster() throws Exception {
    // A wrong issuer and an unknown signing key give 401; the right key with only "cluster-2"
    // gives 403, as the token is valid but lacks the configured role.
    assertEquals("401",
        oauthServer.call("GET", "/hello", bearer(key, "Other", "alice", "cluster-1")));
    assertEquals("401",
        oauthServer.call("GET", "/hello", bearer(newKeyPair(), "Confluent", "alice", "cluster-1")));
    assertEquals("403",
        oauthServer.call("GET", "/hello", bearer(key, "Confluent", "alice", "cluster-2")));
  }

  static KeyPair newKeyPair() throws Exception {
    // 2048-bit RSA keys suit the RS256 signatures made in bearer.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  static void writePem(File file, PublicKey publicKey) throws Exception {
    // getEncoded gives the X.509 SubjectPublicKeyInfo bytes that a "PUBLIC KEY" PEM block holds;
    // the MIME encoder breaks the base64 into lines of 76 characters.
    Files.writeString(file.toPath(), "-----BEGIN PUBLIC KEY-----\n"
        + Base64.getMimeEncoder().encodeToString(publicKey.getEncoded())
        + "\n-----END PUBLIC KEY-----\n", StandardCharsets.US_ASCII);
  }

  /** An Authorization header with a token signed by this key, valid for five minutes. */
  static String bearer(KeyPair signer, String issuer, String subject, String... clusters)
      throws Exception {
    JwtClaims claims = new JwtClaims();
    claims.setIssuer(issuer);
    claims.setSubject(subject);
    // A random token id and an issue time of now make each token distinct; expiry is five minutes
    // later.
    claims.setGeneratedJwtId();
    claims.setIssuedAtToNow();
    claims.setExpirationTimeMinutesInTheFuture(5);
    // Clusters go into the roles claim as a JSON string array, e.g. ["cluster-1"].
    claims.setStringListClaim(InstallOAuthSecurityHandler.JWT_ROLES_CLAIM, clusters);
    JsonWebSignature jws = new JsonWebSignature();
    jws.setPayload(claims.toJson());
    jws.setKey(signer.getPrivate());
    jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
    // The compact form is header.payload.signature in base64url, prefixed with "Bearer " so the
    // result is ready for the Authorization header.
    return "Bearer " + jws.getCompactSerialization();
  }
}
