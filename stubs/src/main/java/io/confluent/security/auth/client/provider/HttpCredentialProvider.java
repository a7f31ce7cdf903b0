/*
 * Stand-in for the security client library's HTTP credential provider (the library is not to be
 * had): the value of the Authorization header the metadata service client sends.
 */
package io.confluent.security.auth.client.provider;

import org.apache.kafka.common.Configurable;

public interface HttpCredentialProvider extends Configurable {

  /** "Basic" or "Bearer". */
  String getScheme();

  /** The credentials that follow the scheme in the Authorization header. */
  String getCredentials();
}
