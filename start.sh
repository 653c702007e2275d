#!/bin/bash
# Start command: builds if needed, starts the backend replacement on 127.0.0.1 and launches the app in Robolectric.
# Usage: ./start.sh [activity class] [--card CARD] [key=value | key=int:N | key=bool:B | key=<model class>:<json>]...
cd "$(dirname "$0")" && mkdir -p target && printf '%s\n' "$@" > target/launch-args.txt
mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v '^Invalid ID\|Robolectric\] WARN\|caution: excluded'
