/*
 * Checks AuthenticationFilter by registering it next to the HelloApplication's resource and
 * reading the greeting, which names the principal and the authentication scheme the filter set.
 * One test builds a self-signed RSA certificate with keytool and runs the server over HTTPS with
 * client authentication required. The filter maps the certificate's subject to a short name. The
 * other test sends no credentials and expects an ANONYMOUS principal only when the filter's third
 * argument allows it.
 */
package io.confluent.common.security.auth;

import static org.junit.Assert.assertEquals;

import io.confluent.common.security.HelloServer;
import io.confluent.rest.RestConfig;
import io.confluent.rest.example.HelloApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.ws.rs.core.Configurable;

import org.apache.kafka.common.security.ssl.SslPrincipalMapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthenticationFilterTest {

  /**
   * Used both as the keystore password and as the key password, so keytool and the
   * KeyManagerFactory must agree on it.
   */
  private static final String PASSWORD = "test-secret";

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  /** The HelloApplication with the filter in front of its resource. */
  private static HelloServer serve(Map<String, ?> settings, AuthenticationFilter filter)
      throws Exception {
    // The filter is registered after the application's own resources, so every request to /hello
    // passes through it.
    return new HelloServer(settings, config -> new HelloApplication(config) {
      @Override
      public void setupResources(Configurable<?> context, RestConfig appConfig) {
        super.setupResources(context, appConfig);
        context.register(filter);
      }
    });
  }

  @Test
  public void sslClientCertificateIsMappedToThePrincipal() throws Exception {
    // One PKCS12 file serves as keystore and truststore on both sides; its certificate is
    // self-signed, so trusting that same certificate is enough for each end to accept the other.
    File store = new File(folder.getRoot(), "alice.p12");
    // Uses the keytool of the running JDK so no PATH lookup is needed; the certificate is valid
    // for one day, which is plenty for the test.
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
        "-genkeypair", "-alias", "alice", "-keyalg", "RSA", "-dname", "CN=alice,OU=eng,O=example",
        "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(),
        "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
    // A failed keytool run (non-zero exit) stops the test before any server starts.
    assertEquals(0, keytool.waitFor());
    Map<String, String> settings = Map.of(
        RestConfig.LISTENERS_CONFIG, "https://127.0.0.1:0",
        RestConfig.SSL_KEYSTORE_LOCATION_CONFIG, store.getPath(),
        RestConfig.SSL_KEYSTORE_PASSWORD_CONFIG, PASSWORD,
        RestConfig.SSL_KEYSTORE_TYPE_CONFIG, "PKCS12",
        RestConfig.SSL_TRUSTSTORE_LOCATION_CONFIG, store.getPath(),
        RestConfig.SSL_TRUSTSTORE_PASSWORD_CONFIG, PASSWORD,
        RestConfig.SSL_TRUSTSTORE_TYPE_CONFIG, "PKCS12",
        RestConfig.SSL_CLIENT_AUTH_CONFIG, "true");
    // The rule keeps what lies between "CN=" and the first comma: "CN=alice,OU=eng,O=example"
    // becomes "alice".
    AuthenticationFilter filter = new AuthenticationFilter("SSL",
        Optional.of(SslPrincipalMapper.fromRules("RULE:^CN=([^,]*),.*$/$1/")));

    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keyStore.load(in, PASSWORD.toCharArray());
    }
    // The client presents the same key and certificate the server trusts, which the required
    // client authentication demands.
    KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
    keys.init(keyStore, PASSWORD.toCharArray());
    TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
    trust.init(keyStore);
    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

    try (HelloServer server = serve(settings, filter)) {
      HttpsURLConnection connection =
          (HttpsURLConnection) new URL(server.url + "/hello").openConnection();
      connection.setSSLSocketFactory(sslContext.getSocketFactory());
      connection.setHostnameVerifier((host, session) -> true);
      assertEquals("200 Hello, alice (SSL) at /hello", HelloServer.call(connection, "GET", null));
    }
  }

  @Test
  public void requestWithoutPrincipalIsAnonymousOnlyWhenEnabled() throws Exception {
    // With the third argument true, a request with no principal gets ANONYMOUS; the two-argument
    // form below answers 401 instead.
    try (HelloServer server = serve(Map.of(),
        new AuthenticationFilter("JETTY_AUTH", Optional.empty(), true))) {
      assertEquals("200 Hello, ANONYMOUS (JETTY_AUTH) at /hello",
          server.call("GET", "/hello", null));
    }
    try (HelloServer server = serve(Map.of(),
        new AuthenticationFilter("JETTY_AUTH", Optional.empty()))) {
      assertEquals("401", server.call("GET", "/hello", null));
    }
  }
}
