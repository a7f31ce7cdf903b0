/*
 * Stand-in for the schema registry client's bearer credential plug-in interface (the client is
 * not to be had): the client loads its providers with ServiceLoader, picks the one whose alias is
 * bearer.auth.credentials.source, configures it and asks it for the token of each request.
 */
package io.confluent.kafka.schemaregistry.client.security.bearerauth;

import java.net.URL;

import org.apache.kafka.common.Configurable;

public interface BearerAuthCredentialProvider extends Configurable {

  /** The name bearer.auth.credentials.source selects this provider by. */
  String alias();

  /** The token to send with a request to this URL. */
  String getBearerToken(URL url);
}
