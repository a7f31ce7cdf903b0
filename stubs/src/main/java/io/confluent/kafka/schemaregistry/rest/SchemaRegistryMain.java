/*
 * Stand-in for the schema registry's start (the schema registry is a host program that is not to
 * be had): reads a properties file, and serves the registry's resources over an in-memory
 * SchemaRegistry on the web framework (listeners, default port 8081), with the resource extension
 * named by resource.extension.class loaded and registered first.
 * Usage: SchemaRegistryMain <schema registry properties>
 */
package io.confluent.kafka.schemaregistry.rest;

import io.confluent.kafka.schemaregistry.rest.resources.CompatibilityResource;
import io.confluent.kafka.schemaregistry.rest.resources.ConfigResource;
import io.confluent.kafka.schemaregistry.rest.resources.ModeResource;
import io.confluent.kafka.schemaregistry.rest.resources.RootResource;
import io.confluent.kafka.schemaregistry.rest.resources.SchemasResource;
import io.confluent.kafka.schemaregistry.rest.resources.ServerMetadataResource;
import io.confluent.kafka.schemaregistry.rest.resources.SubjectVersionsResource;
import io.confluent.kafka.schemaregistry.rest.resources.SubjectsResource;
import io.confluent.kafka.schemaregistry.storage.SchemaRegistry;
import io.confluent.rest.Application;
import io.confluent.rest.ApplicationServer;

import java.io.IOException;

import javax.ws.rs.core.Configurable;

import org.apache.kafka.common.utils.Exit;
import org.apache.kafka.common.utils.Utils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SchemaRegistryMain {

  private static final Logger log = LoggerFactory.getLogger(SchemaRegistryMain.class);

  private SchemaRegistryMain() {
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("Usage: SchemaRegistryMain <schema registry properties>");
      Exit.exit(1);
    }
    ApplicationServer<SchemaRegistryConfig> server =
        server(new SchemaRegistryConfig(Utils.loadProps(args[0])));
    server.start();
    log.info("Schema registry serving on {}", (Object) server.getURI());
    server.join();
  }

  /** A server of a new, empty registry; not started. */
  public static ApplicationServer<SchemaRegistryConfig> server(SchemaRegistryConfig config) {
    ApplicationServer<SchemaRegistryConfig> server = new ApplicationServer<>(config);
    // Schemas here live only in this process's memory and start empty on each run, unlike the
    // schema registry, which keeps them in a Kafka topic.
    server.registerApplication(new SchemaRegistryApplication(config, new SchemaRegistry()));
    return server;
  }

  private static final class SchemaRegistryApplication extends Application<SchemaRegistryConfig> {

    private final SchemaRegistry schemaRegistry;
    private SchemaRegistryResourceExtension extension;

    SchemaRegistryApplication(SchemaRegistryConfig config, SchemaRegistry schemaRegistry) {
      super(config, "/");
      this.schemaRegistry = schemaRegistry;
    }

    @Override
    public void setupResources(Configurable<?> context, SchemaRegistryConfig config) {
      // Only one class name is read here, unlike the schema registry, where
      // resource.extension.class is a list and each class in it is loaded and registered.
      String extensionClass = config.getString(SchemaRegistryConfig.RESOURCE_EXTENSION_CONFIG);
      if (!extensionClass.isEmpty()) {
        try {
          extension = Utils.newInstance(extensionClass, SchemaRegistryResourceExtension.class);
        } catch (ClassNotFoundException e) {
          throw new IllegalArgumentException("Resource extension " + extensionClass
              + " not found", e);
        }
        extension.register(context, config, schemaRegistry);
      }
      context.register(new RootResource());
      context.register(new ServerMetadataResource(config));
      context.register(new SubjectsResource(schemaRegistry));
      context.register(new SubjectVersionsResource(schemaRegistry));
      context.register(new SchemasResource(schemaRegistry));
      context.register(new ConfigResource(schemaRegistry));
      context.register(new ModeResource(schemaRegistry));
      context.register(new CompatibilityResource(schemaRegistry));
    }

    @Override
    public void onShutdown() {
      if (extension != null) {
        try {
          extension.close();
        } catch (IOException e) {
          log.warn("Error closing the resource extension", e);
        }
      }
    }
  }
}
