/*
 * Starts a schema registry with SchemaRegistrySecurityResourceExtension as its resource extension,
 * using Jetty authentication with anonymous principals enabled. Without a license, the root,
 * /subjects and /permissions paths must each answer 403 with a body mentioning "No valid license".
 * The server is always stopped in finally, whatever the assertions do.
 */
package io.confluent.kafka.schemaregistry.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.confluent.kafka.schemaregistry.rest.SchemaRegistryConfig;
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain;
import io.confluent.rest.ApplicationServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class SchemaRegistrySecurityResourceExtensionTest {

  @Test
  public void theRegistryWithThePlugInRefusesRequestsWithoutALicense() throws Exception {
    Properties props = SecurityTestConfig.properties();
    props.put("resource.extension.class", SchemaRegistrySecurityResourceExtension.class.getName());
    props.put("confluent.schema.registry.auth.mechanism", "JETTY_AUTH");
    props.put("confluent.schema.registry.anonymous.principal", "true");
    ApplicationServer<SchemaRegistryConfig> server =
        SchemaRegistryMain.server(new SchemaRegistryConfig(props));
    server.start();
    try {
      // The listener asked for port 0, so the bound port is read from the first Jetty connector.
      String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0])
          .getLocalPort();
      for (String path : new String[] {"/", "/subjects", "/permissions"}) {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(url + path)).build(),
            HttpResponse.BodyHandlers.ofString());
        // The response body is passed as the assertion message, so a wrong status shows what the
        // server answered.
        assertEquals(response.body(), 403, response.statusCode());
        assertTrue(response.body(), response.body().contains("No valid license"));
      }
    } finally {
      server.stop();
    }
  }
}
