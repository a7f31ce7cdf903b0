/*
 * Stand-in for the schema registry's plug-in interface (the schema registry is a host program that
 * is not to be had): the class named by resource.extension.class is made with its no-argument
 * constructor, and register is handed the JAX-RS configurable of the registry's resources, the
 * registry's configuration and its store, before the registry serves. close runs when the registry
 * stops.
 */
package io.confluent.kafka.schemaregistry.rest;

import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;

import java.io.Closeable;

import javax.ws.rs.core.Configurable;

public interface SchemaRegistryResourceExtension extends Closeable {

  void register(Configurable<?> config, SchemaRegistryConfig schemaRegistryConfig,
                SchemaRegistry schemaRegistry);
}
