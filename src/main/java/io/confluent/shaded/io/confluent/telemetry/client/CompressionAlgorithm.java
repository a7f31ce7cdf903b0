/*
 * Mirrors the unshaded algorithm enum constant by constant name. It wraps the unshaded compressor
 * it creates in the shaded Compressor interface, forwarding both methods.
 */
package io.confluent.shaded.io.confluent.telemetry.client;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.CompressionAlgorithm}.
 */
public enum CompressionAlgorithm {
  ZSTD;

  public Compressor createCompressor() {
    // The lookup by name needs an unshaded constant with the same name, otherwise valueOf throws
    // IllegalArgumentException.
    io.confluent.telemetry.client.Compressor compressor =
        io.confluent.telemetry.client.CompressionAlgorithm.valueOf(name()).createCompressor();
    return new Compressor() {
      @Override
      public OutputStream compress(OutputStream out) throws IOException {
        return compressor.compress(out);
      }

      @Override
      public String getHttpHeaderValue() {
        return compressor.getHttpHeaderValue();
      }
    };
  }
}
