/*
 * Stand-in for the REST framework's configuration error (the framework is not to be had): thrown
 * when an application's configuration cannot be built.
 */
package io.confluent.rest;

public class RestConfigException extends Exception {

  public RestConfigException(String message) {
    super(message);
  }

  public RestConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
