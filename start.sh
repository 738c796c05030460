#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): opens the launcher activity and follows where it goes,
# printing each screen's texts and saving its picture under target/start/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.quiet=false "$@"
