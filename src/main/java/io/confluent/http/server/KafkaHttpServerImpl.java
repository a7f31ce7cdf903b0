/*
 * Wraps a rest ApplicationServer in a one-shot lifecycle: NEW, then STARTING, RUNNING, STOPPING,
 * and finally TERMINATED or FAILED. start and stop only change the state and hand the slow work to
 * a new thread. That thread's doStart or doStop registers the applications and starts the server,
 * or stops it. Every state change goes through the synchronized transition method, which checks
 * the State table, records the failure cause and releases the two latches behind awaitStarted and
 * awaitStopped. Reconfiguration calls are passed on, only while running, to the applications that
 * implement Reconfigurable.
 */
package io.confluent.http.server;

import io.confluent.kafka.http.server.KafkaHttpServer;
import io.confluent.rest.Application;
import io.confluent.rest.ApplicationServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.kafka.common.Reconfigurable;
import org.apache.kafka.common.config.ConfigException;
import org.eclipse.jetty.server.NetworkTrafficServerConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default {@link KafkaHttpServer} implementation using Jetty.
 */
public final class KafkaHttpServerImpl implements KafkaHttpServer, Reconfigurable {

  private static final Logger logger = LoggerFactory.getLogger(KafkaHttpServerImpl.class);
  /**
   * Countdown {@link KafkaHttpServer} transitions out of
   * {@link State#STARTING}.
   */
  private final CountDownLatch startedLatch = new CountDownLatch(1);

  /**
   * Countdown {@link KafkaHttpServer} transitions to
   * {@link State#TERMINATED} or {@link State#FAILED}.
   */
  private final CountDownLatch stoppedLatch = new CountDownLatch(1);
  private final List<Application<?>> applications;
  private final ApplicationServer<KafkaHttpServerConfig> kafkaApplicationServer;
  /**
   * volatile, so the unsynchronized is* checks and reconfiguration guards see the states written
   * by the start and stop threads.
   */
  private volatile State currentState = State.NEW;
  /**
   * Set only on a move to FAILED, so it stays null after a normal termination.
   */
  private Throwable error;

  /**
   * @param applications the {@link Application}s to be registered handling
   *                     incoming requests.
   * @param configuration    the underlying {@link KafkaHttpServerConfig} for the server.
   */
  public KafkaHttpServerImpl(
      List<Application<?>> applications,
      KafkaHttpServerConfig configuration) {
    // The list is copied before being wrapped, so later changes to the caller's list do not change
    // which applications get registered.
    this.applications = Collections.unmodifiableList(new ArrayList<>(applications));
    this.kafkaApplicationServer = new ApplicationServer<>(configuration);
  }

  @Override
  public boolean isNew() {
    return currentState == State.NEW;
  }

  @Override
  public boolean isStarting() {
    return currentState == State.STARTING;
  }

  @Override
  public boolean isRunning() {
    return currentState == State.RUNNING;
  }

  @Override
  public boolean isStopping() {
    return currentState == State.STOPPING;
  }

  @Override
  public boolean isTerminated() {
    return currentState == State.TERMINATED;
  }

  @Override
  public boolean isFailed() {
    return currentState == State.FAILED;
  }

  @Override
  public Optional<Throwable> getError() {
    return Optional.ofNullable(this.error);
  }

  /**
   * Transitions from {@link State#NEW} to
   * {@link State#STARTING}.
   */
  @Override
  public final synchronized void start() {
    // Only the first call from NEW does anything. Repeated calls, or calls after stop, return
    // silently.
    if (!isNew()) {
      return;
    }

    transition(State.STARTING, null);
    // doStart is synchronized on the same monitor, so the new thread cannot proceed until start
    // returns.
    new Thread(this::doStart, "ce-kafka-http-server-start-thread").start();
  }

  /**
   * Transitions from {@link State#STARTING} to
   * {@link State#RUNNING} or
   * {@link State#FAILED}.
   */
  private synchronized void doStart() {
    // If stop ran before this thread took the lock, the state is already STOPPING and nothing is
    // registered or started.
    if (!isStarting()) {
      return;
    }

    try {
      for (Application<?> application : applications) {
        kafkaApplicationServer.registerApplication(application);
      }

      kafkaApplicationServer.start();
      transition(State.RUNNING, null);

    } catch (Throwable e) {
      // Any throwable from registration or server start leads to FAILED. That releases both
      // latches, so both kinds of waiter return.
      transition(State.FAILED, e);
    }
  }

  /**
   * Transitions from {@link State#STARTING} or
   * {@link State#RUNNING} to
   * {@link State#STOPPING}.
   */
  @Override
  public final synchronized void stop() {
    // stop is ignored from NEW, so a server that was never started can still be started later.
    // Because stop shares the monitor with doStart, calling it during a blocking server start
    // waits until that start finishes.
    if (!isStarting() && !isRunning()) {
      return;
    }

    transition(State.STOPPING, null);
    // A move from STARTING to STOPPING also releases startedLatch, so awaitStarted returns even if
    // the server never started.
    new Thread(this::doStop, "ce-kafka-http-server-stop-thread").start();
  }

  /**
   * Transitions to {@link State#TERMINATED}
   * or {@link State#FAILED}.
   */
  private synchronized void doStop() {
    if (!isStopping()) {
      return;
    }

    try {
      kafkaApplicationServer.stop();
      transition(State.TERMINATED, null);
    } catch (Throwable e) {
      transition(State.FAILED, e);
    }
  }

  @Override
  public void awaitStarted() throws InterruptedException {
    // The latch opens on any exit from STARTING, including failure or stop. Returning therefore
    // does not mean the server is running; isRunning or getError tells which case occurred.
    startedLatch.await();
  }

  @Override
  public boolean awaitStarted(Duration timeout) throws InterruptedException {
    // Returns false if the timeout, counted in whole milliseconds, runs out before the server
    // leaves STARTING.
    return startedLatch.await(timeout.toMillis(), TimeUnit.MILLISECONDS);
  }

  @Override
  public void awaitStopped() throws InterruptedException {
    stoppedLatch.await();
  }

  @Override
  public boolean awaitStopped(Duration timeout) throws InterruptedException {
    return stoppedLatch.await(timeout.toMillis(), TimeUnit.MILLISECONDS);
  }

  @Override
  public Set<String> reconfigurableConfigs() {
    // Outside RUNNING this reports no keys. Otherwise it returns the union of keys from every
    // Reconfigurable application, with duplicates merged by the set.
    if (!isRunning()) {
      return Collections.emptySet();
    }
    return this.applications.stream()
        .filter(Reconfigurable.class::isInstance)
        .map(Reconfigurable.class::cast)
        .map(Reconfigurable::reconfigurableConfigs)
        .flatMap(Collection::stream)
        .collect(Collectors.toSet());
  }

  @Override
  public void validateReconfiguration(Map<String, ?> configs) throws ConfigException {
    if (!isRunning()) {
      return;
    }
    // The first application to throw ConfigException ends the stream, so the applications after it
    // are not validated.
    this.applications.stream()
        .filter(Reconfigurable.class::isInstance)
        .map(Reconfigurable.class::cast)
        .forEach(application -> application.validateReconfiguration(configs));
  }

  @Override
  public void reconfigure(Map<String, ?> configs) {
    if (!isRunning()) {
      return;
    }
    this.applications.stream()
        .filter(Reconfigurable.class::isInstance)
        .map(Reconfigurable.class::cast)
        .forEach(application -> application.reconfigure(configs));
  }

  @Override
  public void configure(Map<String, ?> configs) {
    // Like reconfigure, configure only reaches the applications while running. Configuration
    // passed before start is not delivered.
    if (!isRunning()) {
      return;
    }
    this.applications.stream()
        .filter(Reconfigurable.class::isInstance)
        .map(Reconfigurable.class::cast)
        .forEach(application -> application.configure(configs));
  }

  /**
   * Returns the local port of the server's first connector.
   *
   * @return the primary port.
   */
  public int getPrimaryPort() {
    // The cast throws ClassCastException if the first connector is of another type.
    return ((NetworkTrafficServerConnector)kafkaApplicationServer.getConnectors()[0]).getLocalPort();
  }

  /**
   * @throws IllegalStateException If the transition is not permitted.
   */
  private synchronized void transition(State toState, Throwable error) {
    // An illegal move is logged at warn and thrown. Terminal states have no outbound states, so
    // for them the message leaves out the list of allowed targets.
    if (!currentState.getOutboundStates().contains(toState)) {
      StringBuilder message = new StringBuilder(
          String.format("KafkaHttpServer tried to transition to %s from %s.", toState, currentState)
      );
      if (!currentState.getOutboundStates().isEmpty()) {
        message.append(
            String.format(
                " Can only transition to one of %s.",
                currentState.getOutboundStates()
            )
        );
      }

      IllegalStateException exception = new IllegalStateException(message.toString());
      logger.warn(exception.getMessage(), exception);
      throw exception;
    }

    State fromState = this.currentState;
    this.currentState = toState;

    if (toState == State.FAILED) {
      this.error = error;
    }

    // The check uses fromState, so any exit from STARTING (to RUNNING, STOPPING or FAILED) opens
    // awaitStarted.
    if (fromState == State.STARTING) {
      this.startedLatch.countDown();
    }

    if (toState == State.TERMINATED || toState == State.FAILED) {
      this.stoppedLatch.countDown();
    }

    StringBuilder message = new StringBuilder(
        String.format("KafkaHttpServer transitioned from %s to %s", fromState, toState)
    );

    // The error text is added to the log message whenever an error is given, but it is stored only
    // for FAILED.
    if (error != null) {
      message.append(String.format(": %s.", error.getMessage()));
    } else {
      message.append('.');
    }

    if (toState == State.FAILED) {
      logger.warn(message.toString(), error);
    } else {
      logger.info(message.toString());
    }
  }

  /**
   * Each constant lists the states it may move to, and TERMINATED and FAILED are terminal. The
   * table also allows STARTING or RUNNING to go straight to TERMINATED.
   */
  private enum State {
    NEW {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.of(STARTING);
      }
    },
    STARTING {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.of(RUNNING, STOPPING, TERMINATED, FAILED);
      }
    },
    RUNNING {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.of(STOPPING, TERMINATED, FAILED);
      }
    },
    STOPPING {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.of(TERMINATED, FAILED);
      }
    },
    TERMINATED {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.noneOf(State.class);
      }
    },
    FAILED {
      @Override
      EnumSet<State> getOutboundStates() {
        return EnumSet.noneOf(State.class);
      }
    };

    abstract EnumSet<State> getOutboundStates();
  }
}
