#!/usr/bin/env bash
# Starts the servers the app talks to: the CMS stand-in (stubs/cms/cms.py, 127.0.0.1:8765) and
# Debian's prosody as the chat server (127.0.0.1:5222, config stubs/prosody/prosody.cfg.lua), then
# registers the chat account event2016-<id> / CHAT_PASSWORD on the XMPP domain chat-host.example
# for every user of the sample data. Safe to run again: a server that already answers is left alone.
# Logs: /tmp/conference-cms.log and /tmp/conference-prosody/prosody.log.
set -euo pipefail
STUBS="$(cd "$(dirname "$0")" && pwd)"
CFG="$STUBS/prosody/prosody.cfg.lua"
RUN=/tmp/conference-prosody
CMS_PID=/tmp/conference-cms.pid

wait_for() {  # wait_for <what> <command...>: up to 15 s
  local what="$1"; shift
  for _ in $(seq 150); do "$@" >/dev/null 2>&1 && return 0; sleep 0.1; done
  echo "start-servers: $what did not come up" >&2; return 1
}
cms_up() { curl -sf -o /dev/null http://127.0.0.1:8765/db/content.sqlite; }
chat_up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
as_prosody() {  # run as the prosody user when we are root
  if [ "$(id -u)" = 0 ]; then
    setpriv --reuid=prosody --regid=prosody --init-groups "$@"
  else
    "$@"
  fi
}

# CMS stand-in: builds its databases afresh each time it starts.
if cms_up; then
  echo "start-servers: CMS already answers on 8765"
else
  nohup python3 "$STUBS/cms/cms.py" >>/tmp/conference-cms.log 2>&1 &
  echo $! >"$CMS_PID"
  wait_for "CMS (see /tmp/conference-cms.log)" cms_up
  echo "start-servers: CMS started (pid $(cat "$CMS_PID"))"
fi

# prosody, in its own runtime folder owned by the prosody user.
mkdir -p "$RUN/data" "$RUN/certs"
if [ "$(id -u)" = 0 ]; then chown -R prosody:prosody "$RUN"; fi
if chat_up; then
  echo "start-servers: chat server already listens on 5222"
else
  as_prosody prosody --config "$CFG" -D
  wait_for "prosody (see $RUN/prosody.log)" chat_up
  echo "start-servers: prosody started (pid $(cat "$RUN/prosody.pid"))"
fi

# Chat accounts for every user id of the sample data.
served=$(mktemp)
curl -sf -o "$served" http://127.0.0.1:8765/db/database.sqlite
ids=$(python3 -c 'import sqlite3,sys; print(" ".join(str(r[0]) for r in sqlite3.connect(sys.argv[1]).execute("SELECT id FROM users ORDER BY id")))' "$served")
rm -f "$served"
for id in $ids; do
  as_prosody prosodyctl --config "$CFG" register "event2016-$id" chat-host.example CHAT_PASSWORD
done
echo "start-servers: chat accounts event2016-{$(echo $ids | tr ' ' ',')} registered"
