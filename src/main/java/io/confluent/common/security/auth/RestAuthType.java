package io.confluent.common.security.auth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Where a REST request's principal comes from: the client certificate of an SSL connection, the
 * principal Jetty's security handler authenticated, or nowhere (the container's context stays).
 */
public enum RestAuthType {
  SSL,
  JETTY_AUTH,
  NONE;

  public static final List<String> NAMES = Collections.unmodifiableList(
      Arrays.stream(values()).map(RestAuthType::name).collect(Collectors.toList()));
}
