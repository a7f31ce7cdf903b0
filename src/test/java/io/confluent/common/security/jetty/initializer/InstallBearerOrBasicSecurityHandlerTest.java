/*
 * Runs InstallBearerOrBasicSecurityHandler as a servlet initializer in front of the
 * HelloApplication, backed by one metadata service for all tests. The service both issues bearer
 * tokens and checks basic credentials. The greeting shows the principal and scheme that got
 * through. A 401 means the request was refused. A 405 shows a request passed security and reached
 * a resource without that method.
 */
package io.confluent.common.security.jetty.initializer;

import static org.junit.Assert.assertEquals;

import io.confluent.common.security.HelloServer;
import io.confluent.rbacapi.MdsTestServer;
import io.confluent.rest.RestConfig;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The initializer in front of the HelloApplication, with a running metadata service. */
public class InstallBearerOrBasicSecurityHandlerTest {

  /**
   * Started once in start and shared by every test, so no test may change either server.
   */
  private static MdsTestServer mds;
  private static HelloServer server;

  @BeforeClass
  public static void start() throws Exception {
    mds = MdsTestServer.start(Map.of());
    // The public key lets the handler verify the service's tokens, the bootstrap URL is where
    // basic credentials are checked, and the last setting makes the Connect internal endpoint
    // reachable.
    server = new HelloServer(Map.of(
        RestConfig.SERVLET_INITIALIZER_CLASSES_CONFIG,
        InstallBearerOrBasicSecurityHandler.class.getName(),
        InstallBearerOrBasicSecurityHandler.BearerConfig.TOKEN_PUBLIC_KEY_PATH_PROP,
        mds.dir().resolve("public.pem").toString(),
        "confluent.metadata.bootstrap.server.urls", "http://127.0.0.1:" + mds.port(),
        "expose.internal.connect.endpoints", "true"));
  }

  @AfterClass
  public static void stop() throws Exception {
    // The finally makes sure the metadata service stops even if closing the REST server throws.
    try {
      server.close();
    } finally {
      mds.close();
    }
  }

  @Test
  public void basicCredentialsAreCheckedByTheMetadataService() throws Exception {
    assertEquals("200 Hello, alice (BASIC) at /hello", server.call("GET", "/hello",
        MdsTestServer.basic(MdsTestServer.USER, MdsTestServer.USER_PASSWORD)));
    // A wrong password and an unknown user both end in 401.
    assertEquals("401", server.call("GET", "/hello",
        MdsTestServer.basic(MdsTestServer.USER, "wrong")));
    assertEquals("401", server.call("GET", "/hello", MdsTestServer.basic("mallory", "secret")));
  }

  @Test
  public void tokensOfTheMetadataServiceAreAcceptedAndOthersNotTriedAsBasic() throws Exception {
    String token = mds.token(MdsTestServer.USER, MdsTestServer.USER_PASSWORD);
    assertEquals("200 Hello, alice (BEARER) at /hello",
        server.call("GET", "/hello", MdsTestServer.bearer(token)));
    // A token signed by the same service but made with "Other" is refused with 401 instead of
    // being let through some other way.
    assertEquals("401", server.call("GET", "/hello",
        MdsTestServer.bearer(mds.signToken("Other", MdsTestServer.USER, 5))));
  }

  @Test
  public void connectWorkerInternalEndpointIsLeftToTheWorker() throws Exception {
    // the Hello resource has no POST: 405 once the request passes security
    assertEquals("405", server.call("POST", "/connectors/sink/tasks", null));
    // Only POST to /tasks passes without credentials; GET on the same path and POST to another
    // connector path still need them.
    assertEquals("401", server.call("GET", "/connectors/sink/tasks", null));
    assertEquals("401", server.call("POST", "/connectors/sink/restart", null));
  }
}
