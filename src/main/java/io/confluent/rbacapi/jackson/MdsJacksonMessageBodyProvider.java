/*
 * Jackson's JAX-RS provider for application/json bodies, reading and writing with the ObjectMapper
 * it is given instead of a default one, so that mapper's settings and modules apply.
 */
package io.confluent.rbacapi.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Reads and writes the service's JSON bodies with its object mapper.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class MdsJacksonMessageBodyProvider extends JacksonJsonProvider {

  public MdsJacksonMessageBodyProvider(ObjectMapper objectMapper) {
    super(objectMapper);
  }
}
