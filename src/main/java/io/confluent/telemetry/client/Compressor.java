/*
 * Pairs a stream wrapper that compresses a request body with the token that names this encoding,
 * which the caller places in Content-Encoding.
 */
package io.confluent.telemetry.client;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a request body, and names its encoding for the Content-Encoding header.
 */
public interface Compressor {

  /**
   * The stream that compresses into {@code out}; closing it writes the last compressed bytes.
   */
  OutputStream compress(OutputStream out) throws IOException;

  /**
   * Must name the same encoding that compress produces.
   */
  String getHttpHeaderValue();
}
