/*
 * Reacts only to presence packets. Every other packet, and every presence type other than
 * subscribe and unsubscribe, is dropped without a reply, and no state is kept between packets.
 */
package com.fennoria.conference2016;

import android.content.Context;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Answers a contact adding (subscribe) or removing (unsubscribe) this user with subscribed,
 * resp. unsubscribed, through CommonUtilities.connection.
 */
public class MyPacketListener implements PacketListener {

	public MyPacketListener(Context context) {
	}

	public void processPacket(Packet packet) {
		if (!(packet instanceof Presence))
			return;
		Presence presence = (Presence) packet;

		Presence answer;
		if (presence.getType() == Presence.Type.subscribe) {
			answer = new Presence(Presence.Type.subscribed);
		} else if (presence.getType() == Presence.Type.unsubscribe) {
			answer = new Presence(Presence.Type.unsubscribed);
		} else {
			return;
		}
		// The reply goes back to the address the request came from.
		answer.setTo(presence.getFrom());
		// CommonUtilities.connection must be set before packets arrive, because it is used here
		// without a check.
		CommonUtilities.connection.sendPacket(answer);
	}
}
