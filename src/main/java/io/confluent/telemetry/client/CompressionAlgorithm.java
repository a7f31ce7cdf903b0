/*
 * Lists the supported body compressions. ZSTD yields a Compressor that wraps the body stream in a
 * ZstdOutputStream from zstd-jni and reports the encoding zstd for the Content-Encoding header.
 */
package io.confluent.telemetry.client;

import com.github.luben.zstd.ZstdOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The compression of request bodies.
 */
public enum CompressionAlgorithm {
  /** Zstandard, Content-Encoding {@code zstd}. */
  ZSTD;

  public Compressor createCompressor() {
    // Each call builds a new Compressor that keeps no state, and each compress call opens a fresh
    // stream.
    return new Compressor() {
      @Override
      public OutputStream compress(OutputStream out) throws IOException {
        return new ZstdOutputStream(out);
      }

      @Override
      public String getHttpHeaderValue() {
        return "zstd";
      }
    };
  }
}
