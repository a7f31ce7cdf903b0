/*
 * Stand-in for the broker's HTTP server plug-in interface (the broker is not to be had): the
 * server the broker starts, stops and waits on.
 */
package io.confluent.kafka.http.server;

import java.time.Duration;
import java.util.Optional;

public interface KafkaHttpServer {

  boolean isNew();

  boolean isStarting();

  boolean isRunning();

  boolean isStopping();

  boolean isTerminated();

  boolean isFailed();

  Optional<Throwable> getError();

  void start();

  void stop();

  void awaitStarted() throws InterruptedException;

  boolean awaitStarted(Duration timeout) throws InterruptedException;

  void awaitStopped() throws InterruptedException;

  boolean awaitStopped(Duration timeout) throws InterruptedException;
}
