package io.confluent.common.security.util;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Helpers for streams.
 */
public final class StreamUtils {

  private StreamUtils() {
  }

  /**
   * Pairs the elements of the two lists by position, as far as the shorter one goes: the left of
   * each pair from the first list, the right from the second.
   */
  public static <L, R> Stream<Pair<L, R>> zip(List<L> left, List<R> right) {
    return IntStream.range(0, Math.min(left.size(), right.size()))
        .mapToObj(i -> Pair.of(left.get(i), right.get(i)));
  }
}
