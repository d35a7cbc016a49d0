#!/bin/sh
# Starts the app under Robolectric (AppHost) with the config stand-in served on this machine.
cd "$(dirname "$0")" || exit 1
python3 -m http.server 8000 -b localhost -d "${CONFIG_DIR:-stubs/config}" >/dev/null 2>&1 &
trap 'kill $!' EXIT
sleep 1
mvn -q test -Dtest=AppHost "$@"
