/*
 * Tests the shared chat connection that CommonUtilities sets up for the user event2016-3, with a
 * second account logged in as the other party. setUp resets the device, initialises Smack for
 * Android and logs the other account in. Each test then calls CommonUtilities.setConnection and
 * talks to it over the chat server. tearDown restores the roster subscription mode that one test
 * changes and disconnects both sides, clearing the static connection.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CommonUtilities' chat connection for Anna (event2016-3), with Lena (event2016-1), logged in as the app does, as the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Bare chat IDs of the two accounts. Senders and presence addresses are compared against
	 * these.
	 */
	private static final String ANNA = "event2016-3@chat-host.example";
	private static final String LENA = "event2016-1@chat-host.example";
	private Context app = RuntimeEnvironment.getApplication();
	private Connection lena;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshDevice();
		// Smack needs this initialisation before its connections are used on Android.
		SmackAndroid.init(app);
		lena = TestSupport.chatLogin("event2016-1");
	}

	@After
	public void tearDown() {
		// The roster mode is a static default, so it goes back to accept_all to keep manual mode
		// out of other tests.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
		if (CommonUtilities.connection != null) {
			CommonUtilities.connection.disconnect();
			CommonUtilities.connection = null;
		}
		lena.disconnect();
	}

	@Test
	public void receivedMessageIsKeptAndNotifiedAndListedOffline() throws Exception {
		CommonUtilities.setConnection(app, "event2016-3");
		// receiveChat returns the stored offline rows: column 1 holds the body, column 2 the
		// sender and column 3 the notYou marker.
		String[][] offline = TestSupport.receiveChat(lena, ANNA, "Hello Anna, room 2/3");

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// One incoming chat posts exactly one notification.
		assertEquals(1, posted.size());
		assertEquals("Hello Anna, room 2/3|" + LENA + "|notYou", offline[0][1] + "|" + offline[0][2] + "|" + offline[0][3]);

		// The notification's content intent opens OfflineMessagesActivity, which lists the message
		// as "sender: body".
		ListView rows = ((OfflineMessagesActivity) TestSupport.start(
				shadowOf(posted.get(0).contentIntent).getSavedIntent())).getListView();
		assertEquals(1, rows.getCount());
		assertTrue(((String) rows.getItemAtPosition(0)).endsWith(LENA + ": Hello Anna, room 2/3"));
	}

	@Test
	public void loggingInAgainClosesTheOldConnection() throws Exception {
		CommonUtilities.setConnection(app, "event2016-3");
		Connection old = CommonUtilities.connection;
		final List<Exception> dropped = new CopyOnWriteArrayList<Exception>();
		// The listener goes on the first connection before a second login for the same account.
		old.addConnectionListener(new AbstractConnectionListener() {
			public void connectionClosedOnError(Exception e) {
				dropped.add(e); // Smack then reconnects it, and the server drops the new one in turn
			}
		});
		// setConnection for the same account again has to disconnect the old connection normally,
		// so the listener records no close-on-error.
		CommonUtilities.setConnection(app, "event2016-3");
		// Gives the server a second to drop the old session with an error if it were still open.
		Thread.sleep(1000);
		assertEquals("[]", dropped.toString());
		assertTrue(!old.isConnected() && CommonUtilities.connection.isAuthenticated());
	}

	@Test
	public void subscriptionAndUnsubscriptionAreAnswered() throws Exception {
		lena.sendPacket(presence(Presence.Type.unsubscribe)); // clears what a run stopped halfway left
		// In manual mode Smack does not answer subscription requests, so any answer must come from
		// the app's own code.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		CommonUtilities.setConnection(app, "event2016-3");
		// Collects every presence the other account receives, including the subscribed answer.
		final PacketCollector answers = lena.createPacketCollector(new PacketTypeFilter(Presence.class));
		final List<Presence> sent = new CopyOnWriteArrayList<Presence>();
		// Records each presence the user's connection sends, so the unsubscribed answer can be
		// found.
		CommonUtilities.connection.addPacketSendingListener(new PacketListener() {
			public void processPacket(Packet packet) {
				sent.add((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));

		lena.sendPacket(presence(Presence.Type.subscribe));
		Presence answer;
		// Skips other presences, such as availability, until subscribed arrives or a 10 second
		// wait returns null.
		do {
			answer = (Presence) answers.nextResult(10000);
		} while (answer != null && answer.getType() != Presence.Type.subscribed);
		assertNotNull("no subscribed answer", answer);
		assertEquals(ANNA, answer.getFrom());

		// Cleared so that only answers to the unsubscribe are counted.
		sent.clear();
		lena.sendPacket(presence(Presence.Type.unsubscribe));
		// Polls every 50 ms for at most 200 rounds, about 10 seconds.
		for (int i = 0; i < 200 && !hasAnswer(sent, Presence.Type.unsubscribed); i++) {
			Thread.sleep(50);
		}
		assertTrue(hasAnswer(sent, Presence.Type.unsubscribed));
	}

	/**
	 * Builds a presence of the given type addressed to the user's bare chat ID.
	 */
	private static Presence presence(Presence.Type type) {
		Presence p = new Presence(type);
		p.setTo(ANNA);
		return p;
	}

	/**
	 * True when a sent presence has the given type and is addressed to the other account's bare
	 * chat ID.
	 */
	private static boolean hasAnswer(List<Presence> sent, Presence.Type type) {
		for (Presence p : sent) {
			if (p.getType() == type && LENA.equals(p.getTo())) {
				return true;
			}
		}
		return false;
	}
}
