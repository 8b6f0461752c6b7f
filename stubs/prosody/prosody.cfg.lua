-- Config for Debian's prosody 0.12, the real XMPP server standing in for the conference chat
-- server: one XMPP domain, chat-host.example (the chat IDs' domain), reached by the host name
-- chatserver.example, which mod_chatserver_name (beside this file) answers as that domain.
-- Plain c2s on 127.0.0.1:5222, plain passwords, no TLS, no s2s. Runtime files live in
-- /tmp/conference-prosody, which stubs/start-servers.sh creates and gives to the prosody user.
data_path = "/tmp/conference-prosody/data"
pidfile = "/tmp/conference-prosody/prosody.pid"
log = { info = "/tmp/conference-prosody/prosody.log" }
certificates = "/tmp/conference-prosody/certs" -- empty: no TLS

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
authentication = "internal_plain"
allow_unencrypted_plain_auth = true
c2s_require_encryption = false
allow_registration = false

modules_enabled = { "roster", "saslauth", "legacyauth", "disco", "presence", "offline",
  "private", "ping", "time", "version", "posix", "chatserver_name" }
plugin_paths = { CFG_CONFIGDIR } -- the folder of this file, for mod_chatserver_name
modules_disabled = { "s2s", "tls" }

VirtualHost "chat-host.example"
