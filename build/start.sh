#!/usr/bin/env bash
# Starts the program under Robolectric as its host would, with the stand-in servers of stubs/ on
# 127.0.0.1, and plays the actions of a file (see src/test/java/host/Host.java):
#   bash build/start.sh [ACTIONS_FILE] [-Dname=value ...]
# Further arguments go to the run (e.g. the stand-ins' settings -Dstandin.nls.file=FILE, -Dhosts.file=FILE).
# It prints the foreground activity and the texts on screen, and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
actions=${1:-}
shift || true
if [ -n "$actions" ]; then actions=$(realpath "$actions"); fi
mode=LEGACY   # Robolectric's native graphics (needed to draw the screen) has no Arm build here
if [ "$(uname -m)" = x86_64 ]; then mode=NATIVE; fi
mvn -B test -Dtest=Host -Dsurefire.failIfNoSpecifiedTests=false -Dhost.actions="$actions" \
  -Drobolectric.graphicsMode=$mode "$@" | sed -n 's/\x1b\[[0-9;]*m//g; /^> \|^toast: \|^intent: \|^js: \|^activity: \|^text: \|^screen: \|ERROR\|Exception\|Tests run:/p'
