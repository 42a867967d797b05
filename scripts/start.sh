#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: builds it, starts the stand-in server, launches
# the launcher activity (AppStart) and prints the screen that shows and its texts.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/run.sh start
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@" | sed -n '/=== Screen/,$p'
