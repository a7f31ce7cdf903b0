/*
 * Stand-in for the schema registry's store error (the schema registry is a host program that is
 * not to be had).
 */
package io.confluent.kafka.schemaregistry.storage.exceptions;

public class StoreException extends Exception {

  public StoreException(String message) {
    super(message);
  }

  public StoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
