-- Stand-in for the conference chat server's naming: its one XMPP domain, chat-host.example, is
-- reached by the host name chatserver.example, to which the app's Smack addresses its stream.
-- This module rewrites that stream's to='chatserver.example' in a client's incoming bytes to the
-- domain, so prosody answers from='chat-host.example' and the client binds as user@chat-host.example.
module:set_global();
local filters = require "util.filters";

local function to_domain(data)
	return (data:gsub("to=(['\"])chatserver%.example%1", "to=%1chat-host.example%1"));
end

local function add_to_session(session)
	filters.add_filter(session, "bytes/in", to_domain);
end

filters.add_filter_hook(add_to_session);
function module.unload()
	filters.remove_filter_hook(add_to_session);
end
