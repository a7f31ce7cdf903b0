/*
 * Stand-in for the security plug-in's authorization result (not to be had).
 */
package io.confluent.security.authorizer;

public enum AuthorizeResult {
  ALLOWED,
  DENIED
}
