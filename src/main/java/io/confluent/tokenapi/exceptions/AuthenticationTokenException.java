/*
 * Unchecked failure to issue or refresh a token. Its cause is what
 * AuthenticationTokenExceptionMapper inspects to choose between 401 and its fallback.
 */
package io.confluent.tokenapi.exceptions;

/**
 * A token could not be issued or refreshed.
 */
public class AuthenticationTokenException extends RuntimeException {

  public AuthenticationTokenException(String message, Throwable cause) {
    super(message, cause);
  }
}
