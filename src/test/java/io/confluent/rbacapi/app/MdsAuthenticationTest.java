/*
 * Each test starts its own service with different authentication and user-store overrides, then
 * checks which calls pass. One case checks that the server reports a failure for a refused
 * setting. Another checks that start() itself throws for a refused setting. try-with-resources
 * closes every service, including the failed one.
 */
package io.confluent.rbacapi.app;

import static io.confluent.rbacapi.MdsTestServer.ADMIN;
import static io.confluent.rbacapi.MdsTestServer.ADMIN_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.PREFIX;
import static io.confluent.rbacapi.MdsTestServer.USER;
import static io.confluent.rbacapi.MdsTestServer.USER_PASSWORD;
import static io.confluent.rbacapi.MdsTestServer.basic;
import static io.confluent.rbacapi.MdsTestServer.bearer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.confluent.http.server.KafkaHttpApplicationLoadingException;
import io.confluent.rbacapi.MdsTestServer;

import java.util.Map;

import org.apache.kafka.common.config.ConfigException;
import org.junit.Test;

/**
 * The metadata service's authentication methods and user stores, and the settings it refuses.
 */
public class MdsAuthenticationTest {

  @Test
  public void basicAuthenticationChecksPasswordsWithTheBrokersCallbackHandler() throws Exception {
    // The CC flavor with BASIC authentication and an LDAP user store. Users and passwords are
    // given only through the JAAS config of the sasl_plaintext listener, so a valid password can
    // come from there alone. The registry entry names the cluster "orders" for the lookup below.
    try (MdsTestServer mds = MdsTestServer.start(Map.of(
        PREFIX + "api.flavor", "CC",
        PREFIX + "authentication.method", "BASIC",
        PREFIX + "user.store", "LDAP",
        PREFIX + "cluster.registry.clusters", "[{\"clusterName\": \"orders\", \"scope\": "
            + "{\"clusters\": {\"kafka-cluster\": \"abc\"}}, \"hosts\": [{\"host\": "
            + "\"127.0.0.1\", \"port\": 9092}], \"protocol\": \"SASL_PLAINTEXT\"}]",
        "listener.name.sasl_plaintext.plain.sasl.jaas.config",
        "org.apache.kafka.common.security.plain.PlainLoginModule required user_" + USER + "=\""
            + USER_PASSWORD + "\";"))) {
      assertEquals(200,
          mds.request("GET", "/v2alpha1/roleNames", basic(USER, USER_PASSWORD), null).status);
      assertEquals(401,
          mds.request("GET", "/v2alpha1/roleNames", basic(USER, "wrong"), null).status);
      // With no Authorization header at all, the call is refused just as with a wrong password.
      assertEquals(401, mds.request("GET", "/v2alpha1/roleNames", null, null).status);
      // The configured cluster registry names the cluster in this flavor too.
      assertEquals(200, mds.request("POST", "/v2alpha1/lookup/managed/rolebindings/principal/User:"
          + USER, basic(USER, USER_PASSWORD), "{\"clusterName\": \"orders\"}").status);
      // The CC flavor serves no "1.0" resources, and BASIC no tokens.
      assertEquals(404,
          mds.request("GET", "/1.0/roleNames", basic(USER, USER_PASSWORD), null).status);
      // The BASIC method exposes no authenticate endpoint in any path, so 404 rather than 401.
      assertEquals(404,
          mds.request("GET", "/v2alpha1/authenticate", basic(USER, USER_PASSWORD), null).status);
    }
  }

  @Test
  public void noAuthenticationServesEveryone() throws Exception {
    try (MdsTestServer mds =
        MdsTestServer.start(Map.of(PREFIX + "authentication.method", "NONE"))) {
      assertEquals(200, mds.request("GET", "/1.0/roleNames", null, null).status);
      assertEquals(404, mds.request("GET", "/1.0/authenticate", null, null).status);
    }
  }

  @Test
  public void bearerWithoutUserStoreOnlyVerifiesTokens() throws Exception {
    // With user store NONE and only the public key file, nothing can check passwords or sign new
    // tokens.
    try (MdsTestServer mds = MdsTestServer.start(Map.of(PREFIX + "user.store", "NONE",
        PREFIX + "token.key.path", "public.pem"))) {
      // Verifies with the public key alone: tokens of the key pair pass, passwords do not.
      assertEquals(200, mds.request("GET", "/1.0/roleNames",
          bearer(mds.signToken("Confluent", ADMIN, 5)), null).status);
      assertEquals(401,
          mds.request("GET", "/1.0/roleNames", basic(ADMIN, ADMIN_PASSWORD), null).status);
    }
  }

  @Test
  public void ldapUserStoreWithoutCallbackHandlerIsRefused() throws Exception {
    try (MdsTestServer mds = MdsTestServer.start(Map.of(PREFIX + "user.store", "LDAP"))) {
      // start() returns normally here; the refusal shows up only as the server's failed state and
      // its error message, which names LDAP.
      assertTrue(mds.server().isFailed());
      assertTrue(mds.server().getError().get().getMessage().contains("LDAP"));
    }
  }

  @Test
  public void unknownApiFlavorIsRefused() throws Exception {
    // start() throws before the try body runs, so fail() is reached only if the flavor is
    // accepted. The broker is closed inside start() before the exception arrives here.
    try (MdsTestServer mds = MdsTestServer.start(Map.of(PREFIX + "api.flavor", "XX"))) {
      fail("Started with an unknown flavor");
    } catch (KafkaHttpApplicationLoadingException e) {
      assertTrue(e.getCause() instanceof ConfigException);
    }
  }
}
