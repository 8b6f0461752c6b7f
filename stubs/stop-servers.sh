#!/usr/bin/env bash
# Stops what stubs/start-servers.sh started: the CMS stand-in and prosody, by their pid files.
for pidfile in /tmp/conference-cms.pid /tmp/conference-prosody/prosody.pid; do
  pid=$(cat "$pidfile" 2>/dev/null) || continue
  if kill "$pid" 2>/dev/null; then
    echo "stop-servers: stopped pid $pid"
  fi
  rm -f "$pidfile"
done
