/*
 * Stand-in for the secret registry's key resource (the secret registry is not to be had):
 * PUT /secret/paths/{path}/keys/{key} with {"secret": "..."} stores a new version and answers
 * {"version": n}; GET answers the latest version as {"path", "key", "version", "secret"} (404 for
 * an unknown key); DELETE drops the key with all its versions (204, or 404).
 */
package io.confluent.kafka.secretregistry.rest.resources;

import io.confluent.kafka.secretregistry.storage.KafkaSecretRegistry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/secret/paths/{path}/keys/{key}")
@Produces(MediaType.APPLICATION_JSON)
public class PathKeyResource {

  private final KafkaSecretRegistry secretRegistry;

  public PathKeyResource(KafkaSecretRegistry secretRegistry) {
    this.secretRegistry = secretRegistry;
  }

  @PUT
  @Consumes(MediaType.APPLICATION_JSON)
  public Map<String, Integer> put(@PathParam("path") String path, @PathParam("key") String key,
                                  Map<String, String> body) {
    if (body == null || body.get("secret") == null) {
      throw new BadRequestException("The body must hold a \"secret\"");
    }
    return Map.of("version", secretRegistry.put(path, key, body.get("secret")));
  }

  @GET
  public Map<String, Object> get(@PathParam("path") String path, @PathParam("key") String key) {
    return secret(secretRegistry, path, key, null);
  }

  @DELETE
  public void delete(@PathParam("path") String path, @PathParam("key") String key) {
    if (!secretRegistry.delete(path, key)) {
      throw new NotFoundException("No secret " + key + " in path " + path);
    }
  }

  /** A version of a key (null for the latest) as JSON, or 404. */
  static Map<String, Object> secret(KafkaSecretRegistry secretRegistry, String path, String key,
                                    Integer version) {
    List<String> versions = secretRegistry.versions(path, key);
    int v = version == null ? versions.size() : version;
    if (v < 1 || v > versions.size()) {
      throw new NotFoundException((version == null ? "No" : "No version " + version + " of")
          + " secret " + key + " in path " + path);
    }
    Map<String, Object> secret = new LinkedHashMap<>();
    secret.put("path", path);
    secret.put("key", key);
    secret.put("version", v);
    secret.put("secret", versions.get(v - 1));
    return secret;
  }
}
