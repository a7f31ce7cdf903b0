package io.confluent.shaded.io.confluent.telemetry.client;

/**
 * The shaded client's
 * {@link io.confluent.telemetry.client.Compressor}.
 */
public interface Compressor extends io.confluent.telemetry.client.Compressor {
}
