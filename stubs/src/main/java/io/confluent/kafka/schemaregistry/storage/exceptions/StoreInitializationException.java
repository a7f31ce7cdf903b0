/*
 * Stand-in for the schema registry's error when a store cannot start, such as when its topic
 * cannot be created (the schema registry is a host program that is not to be had).
 */
package io.confluent.kafka.schemaregistry.storage.exceptions;

public class StoreInitializationException extends Exception {

  public StoreInitializationException(String message) {
    super(message);
  }

  public StoreInitializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
