/*
 * Stand-in for the broker's kafka.tier.state.FileTierPartitionState: only the reading of the
 * header at the start of a tier partition state file. The stand-in's header is 45 bytes,
 * big-endian: topic id (16 bytes: most, then least significant long), status (1 byte: 0 INIT,
 * 1 CATCHUP, 2 ONLINE, 3 ERROR), start offset (8), end offset (8), local materialized offset (8)
 * and its epoch (4). The tier metadata entries that follow it are not read here.
 */
package kafka.tier.state;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Optional;
import java.util.UUID;

public final class FileTierPartitionState {
  private static final int HEADER_SIZE = 45;

  private FileTierPartitionState() {
  }

  /**
   * Reads the header from the start of the file; empty when the file is shorter than a header.
   */
  public static Optional<Header> readHeader(FileChannel channel) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE);
    // Reads from the start of the file until the header is full or the file ends.
    int read = 0;
    while (buffer.hasRemaining() && read >= 0) {
      read = channel.read(buffer, buffer.position());
    }
    if (buffer.hasRemaining()) {
      return Optional.empty();
    }
    buffer.flip();
    UUID topicId = new UUID(buffer.getLong(), buffer.getLong());
    TierPartitionStatus status = TierPartitionStatus.forCode(buffer.get());
    long startOffset = buffer.getLong();
    long endOffset = buffer.getLong();
    OffsetAndEpoch materialized = new OffsetAndEpoch(buffer.getLong(), buffer.getInt());
    return Optional.of(new Header(topicId, status, startOffset, endOffset, materialized));
  }
}
