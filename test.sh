#!/usr/bin/env bash
# Builds the project and runs its tests against a local Kafka broker started for the run.
set -uo pipefail
root=$(cd "$(dirname "$0")" && pwd)
"$root/kafka-local/kafka.sh" start || exit 1
mvn -B -f "$root/pom.xml" verify
rc=$?
"$root/kafka-local/kafka.sh" stop
exit $rc
