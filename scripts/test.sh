#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests against the stand-in server in stubs/server,
# which it starts first and stops after.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -f stubs/server/pom.xml ]; then
  bash stubs/server/run.sh start
  trap 'bash stubs/server/run.sh stop' EXIT
fi
mvn -B test "$@"
