#!/usr/bin/env bash
# Starts or stops a local Apache Kafka 2.8.2 broker (ZooKeeper mode) on 127.0.0.1:9092, with
# ZooKeeper on 127.0.0.1:2181, and creates the command topic CommandStore reads.
#   kafka-local/kafka.sh start   # returns once the broker answers
#   kafka-local/kafka.sh stop    # stops it and removes its data
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
work="$here/target"
cp_file="$work/classpath.txt"

topics() {
  java -cp "$(cat "$cp_file")" -Dlog4j.configuration="file:$here/log4j.properties" \
    -Dkafka.logs.dir="$work" kafka.admin.TopicCommand --bootstrap-server 127.0.0.1:9092 "$@"
}

start() {
  mkdir -p "$work"
  if [ -f "$work/kafka.pid" ] && kill -0 "$(cat "$work/kafka.pid")" 2>/dev/null; then
    echo "Kafka broker already started from $here"
    return 0
  fi
  if [ ! -s "$cp_file" ]; then
    mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$cp_file"
  fi
  rm -rf "$work/zookeeper" "$work/kafka-logs"
  local jvm=(java -Xmx512m -cp "$(cat "$cp_file")" -Dlog4j.configuration="file:$here/log4j.properties"
    -Dkafka.logs.dir="$work" -Dzookeeper.admin.enableServer=false)
  cat >"$work/zookeeper.properties" <<PROPS
dataDir=$work/zookeeper
clientPort=2181
clientPortAddress=127.0.0.1
PROPS
  nohup "${jvm[@]}" org.apache.zookeeper.server.ZooKeeperServerMain "$work/zookeeper.properties" \
    >"$work/zookeeper.out" 2>&1 &
  echo $! >"$work/zookeeper.pid"
  cat >"$work/server.properties" <<PROPS
broker.id=0
listeners=PLAINTEXT://127.0.0.1:9092
zookeeper.connect=127.0.0.1:2181
log.dirs=$work/kafka-logs
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS
  nohup "${jvm[@]}" kafka.Kafka "$work/server.properties" >"$work/kafka.out" 2>&1 &
  echo $! >"$work/kafka.pid"
  for _ in $(seq 1 60); do
    if topics --list >/dev/null 2>&1; then
      # The command topic that CommandStore reads, as the broker it runs beside provides it.
      topics --create --if-not-exists --topic _confluent-command --partitions 1 \
        --replication-factor 1 >/dev/null
      echo "Kafka broker answers on 127.0.0.1:9092"
      return 0
    fi
    sleep 2
  done
  echo "Kafka broker did not answer on 127.0.0.1:9092; see $work/kafka.out" >&2
  stop
  return 1
}

stop() {
  for name in kafka zookeeper; do
    if [ -f "$work/$name.pid" ]; then
      kill "$(cat "$work/$name.pid")" 2>/dev/null || true
      for _ in $(seq 1 30); do
        kill -0 "$(cat "$work/$name.pid")" 2>/dev/null || break
        sleep 1
      done
      kill -9 "$(cat "$work/$name.pid")" 2>/dev/null || true
      rm -f "$work/$name.pid"
    fi
  done
  rm -rf "$work/zookeeper" "$work/kafka-logs"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
