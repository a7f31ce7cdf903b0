/*
 * Starts one metadata service per instance for the tests and sends HTTP calls to it. start()
 * writes an RSA key pair and a users file into a temporary directory, frees a port, and merges the
 * default broker config with the caller's overrides. It resolves relative file paths against that
 * directory, then hands the config to a BrokerStandIn and keeps the server it starts. request()
 * and the token helpers build on baseUrl() and the shared HttpClient. close() stops the broker
 * first and then deletes the directory, so each instance owns its files and must be closed exactly
 * once.
 */
package io.confluent.rbacapi;

import io.confluent.kafka.http.server.BrokerStandIn;
import io.confluent.kafka.http.server.KafkaHttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;

/**
 * Starts the metadata service as the broker does, through the broker stand-in (the provider
 * found by ServiceLoader) against the local Kafka broker, on a free port of 127.0.0.1, and calls
 * it over HTTP. By default: BEARER authentication, a FILE user store with ADMIN (a super user) and
 * USER, and a fresh RSA key pair for the tokens. For the tests of later issues too.
 */
public class MdsTestServer implements AutoCloseable {

  public static final String PREFIX = "confluent.metadata.server.";
  public static final String ADMIN = "admin";
  public static final String ADMIN_PASSWORD = "admin-secret";
  public static final String USER = "alice";
  public static final String USER_PASSWORD = "alice-secret";

  /**
   * Captures the string value of the first auth_token field in a response body. Because of [^"]*,
   * an empty token such as "auth_token":"" still matches, with an empty group.
   */
  private static final Pattern TOKEN = Pattern.compile("\"auth_token\"\\s*:\\s*\"([^\"]*)\"");

  private final Path dir;
  private final KeyPair keyPair;
  private final int port;
  private final BrokerStandIn broker;
  private final KafkaHttpServer server;
  /**
   * One client serves every request of this instance; it is not tied to a single call.
   */
  private final HttpClient client = HttpClient.newHttpClient();

  private MdsTestServer(Path dir, KeyPair keyPair, int port, BrokerStandIn broker,
                        KafkaHttpServer server) {
    this.dir = dir;
    this.keyPair = keyPair;
    this.port = port;
    this.broker = broker;
    this.server = server;
  }

  /**
   * Starts the service with the default broker properties, changed by the overrides (full broker
   * names; a null value removes the key), and waits until its server has started or failed. A
   * relative token.key.path or user.store.file.path is a file of dir(), such as "public.pem".
   */
  public static MdsTestServer start(Map<String, Object> overrides) throws Exception {
    // The key files and the users file are written before the config refers to them, so the
    // service finds them when it starts.
    Path dir = Files.createTempDirectory("mds-test");
    KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    Files.writeString(dir.resolve("keypair.pem"),
        pem("PRIVATE KEY", keyPair.getPrivate().getEncoded()));
    Files.writeString(dir.resolve("public.pem"),
        pem("PUBLIC KEY", keyPair.getPublic().getEncoded()));
    Files.writeString(dir.resolve("users.properties"),
        ADMIN + ": " + ADMIN_PASSWORD + "\n" + USER + ": " + USER_PASSWORD + "\n");
    // The port is chosen before the config is built because the listener URL and baseUrl() both
    // need it.
    int port = freePort();
    Map<String, Object> config = new HashMap<>();
    config.put("listeners", "PLAINTEXT://127.0.0.1:9092");
    config.put("super.users", "User:" + ADMIN);
    config.put(PREFIX + "listeners", "http://127.0.0.1:" + port);
    config.put(PREFIX + "authentication.method", "BEARER");
    config.put(PREFIX + "user.store", "FILE");
    config.put(PREFIX + "user.store.file.path", dir.resolve("users.properties").toString());
    config.put(PREFIX + "token.key.path", dir.resolve("keypair.pem").toString());
    // Overrides are applied after the defaults, so they win. A null value removes a default, for
    // example to leave a key unset.
    overrides.forEach((key, value) -> {
      if (value == null) {
        config.remove(key);
      } else {
        config.put(key, value);
      }
    });
    // This runs after the overrides so their relative names resolve too: "public.pem" becomes
    // dir/public.pem. The defaults are already absolute, and Path.resolve returns an absolute
    // argument unchanged, so they stay as set. A removed key is skipped by the containsKey check.
    for (String key : new String[] {PREFIX + "token.key.path", PREFIX + "user.store.file.path"}) {
      if (config.containsKey(key)) {
        config.put(key, dir.resolve(config.get(key).toString()).toString());
      }
    }
    BrokerStandIn broker = new BrokerStandIn(config);
    try {
      // start() yields an Optional, so server may be null. A server that started but failed is
      // still returned here; callers check it through server().isFailed().
      KafkaHttpServer server = broker.start().orElse(null);
      return new MdsTestServer(dir, keyPair, port, broker, server);
    } catch (Exception | Error e) {
      broker.close();
      throw e;
    }
  }

  /**
   * Binding port 0 lets the OS pick a free port. The socket is closed by try-with-resources before
   * the number is returned, so the service can bind that port afterwards.
   */
  public static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /**
   * Wraps DER bytes in PEM armour. The MIME encoder breaks the Base64 text into 64-character lines
   * joined by "\n", and type becomes both the BEGIN and END labels, for example "PUBLIC KEY".
   */
  private static String pem(String type, byte[] der) {
    return "-----BEGIN " + type + "-----\n"
        + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
        + "\n-----END " + type + "-----\n";
  }

  /** The service's URL, such as http://127.0.0.1:port/security. */
  public String baseUrl() {
    return "http://127.0.0.1:" + port + "/security";
  }

  public int port() {
    return port;
  }

  public KafkaHttpServer server() {
    return server;
  }

  public BrokerStandIn broker() {
    return broker;
  }

  /** The key pair that signs the tokens; dir() holds it as keypair.pem and public.pem. */
  public KeyPair keyPair() {
    return keyPair;
  }

  public Path dir() {
    return dir;
  }

  /** A token issued by the CP flavor's /1.0/authenticate to the user. */
  public String token(String user, String password) throws Exception {
    // Sends the user's credentials as Basic auth to the token endpoint and reads the token out of
    // the JSON body with TOKEN.
    Response response = request("GET", "/1.0/authenticate", basic(user, password), null);
    Matcher matcher = TOKEN.matcher(response.body);
    // Both conditions must hold. An error response, or a 200 response without an auth_token field,
    // throws and includes the whole response in the message.
    if (response.status != 200 || !matcher.find()) {
      throw new IllegalStateException("No token: " + response);
    }
    return matcher.group(1);
  }

  public String adminToken() throws Exception {
    return token(ADMIN, ADMIN_PASSWORD);
  }

  /** A token signed with this service's key pair, valid (or expired) for the given minutes. */
  public String signToken(String issuer, String subject, float minutesToExpire)
      throws JoseException {
    JwtClaims claims = new JwtClaims();
    claims.setGeneratedJwtId();
    claims.setIssuer(issuer);
    claims.setSubject(subject);
    claims.setIssuedAtToNow();
    // A negative value gives an expiry time in the past, so signToken(issuer, subject, -5) yields
    // a token that expired five minutes ago.
    claims.setExpirationTimeMinutesInTheFuture(minutesToExpire);
    JsonWebSignature jws = new JsonWebSignature();
    jws.setPayload(claims.toJson());
    // Only the private half signs; a service configured with public.pem can still verify these
    // tokens.
    jws.setKey(keyPair.getPrivate());
    jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
    return jws.getCompactSerialization();
  }

  public static String basic(String user, String password) {
    return "Basic " + Base64.getEncoder()
        .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
  }

  public static String bearer(String token) {
    return "Bearer " + token;
  }

  /**
   * Calls the service: the path is within its context (such as "/1.0/roles"), the authorization
   * a header value or null, and a body, when given, is sent as JSON.
   */
  public Response request(String method, String path, String authorization, String body)
      throws IOException, InterruptedException {
    HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseUrl() + path))
        .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
            : HttpRequest.BodyPublishers.ofString(body));
    if (body != null) {
      // Content-Type is set only when there is a body, so GET calls with no body carry no JSON
      // header.
      builder.header("Content-Type", "application/json");
    }
    if (authorization != null) {
      builder.header("Authorization", authorization);
    }
    HttpResponse<String> response = client.send(builder.build(),
        HttpResponse.BodyHandlers.ofString());
    // A response without a Content-Type header gets "" here, so callers can call startsWith on it
    // without a null check.
    return new Response(response.statusCode(),
        response.headers().firstValue("Content-Type").orElse(""), response.body());
  }

  @Override
  public void close() throws Exception {
    try {
      // The broker is closed first. The finally block still removes the directory if closing
      // throws.
      broker.close();
    } finally {
      try (Stream<Path> files = Files.walk(dir)) {
        // Reverse order puts files before the directories that hold them, so each directory is
        // already empty when it is deleted.
        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
  }

  /** A response: status, content type and body. */
  public static class Response {
    public final int status;
    public final String contentType;
    public final String body;

    Response(int status, String contentType, String body) {
      this.status = status;
      this.contentType = contentType;
      this.body = body;
    }

    @Override
    public String toString() {
      return status + " " + contentType + " " + body;
    }
  }
}
