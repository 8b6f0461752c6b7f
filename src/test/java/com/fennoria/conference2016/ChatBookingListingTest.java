/*
 * Robolectric tests of ChatBookingListing against the local CMS and chat server, for the delegate
 * whose id, token, chat login and chatAdd flag are set in setUp. Each test opens the screen with
 * the extras the home screen passes. They check the listed names and the booking address, the
 * search relaunch, the chat toggle's round trip to the CMS, and the offline-messages guard.
 * drainAsyncTasks settles background work after each step and collects each chat connection, so
 * tearDown can disconnect them and clear CommonUtilities.connection.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The meeting booking list of a logged-in delegate (Anna, id 3): list, booking link, search, chat toggle, offline rule. */
@RunWith(RobolectricTestRunner.class)
public class ChatBookingListingTest {
	/**
	 * Base address shared by the booking URL, the served database download and the chatDisplay
	 * reset.
	 */
	private static final String CMS = "http://localhost:8765";

	@Before
	public void setUp() throws Exception {
		TestSupport.downloadDatabases();
		// chatAdd "yes" means the chat starts activated, so the toggle is expected checked when a
		// screen opens.
		prefs().edit().putInt("bcID", 3).putString("bcToken", "tokenAnna3").putString("chatIDLogin", "event2016-3")
				.putString("chatAdd", "yes").commit();
	}

	/** Each screen and toggle logs in anew as event2016-3; prosody drops the older one. */
	private final List<Connection> connections = new ArrayList<Connection>();

	@After
	public void tearDown() throws Exception {
		// Drained first so that no task still running can log in after the disconnects.
		drainAsyncTasks();
		for (Connection c : connections) {
			c.disconnect();
		}
		// Cleared so a later test or class does not reuse this test's connection.
		CommonUtilities.connection = null;
	}

	@Test
	public void delegatesListedAndATapOpensTheBookingPage() throws Exception {
		ChatBookingListing list = open("0", "");
		assertTrue(TestSupport.screen(list).contains("text: Meeting Booking:"));
		// The logged-in user is listed too, in third place.
		assertEquals("[Lena Berg, Omar Castillo, Anna Delegate, Hugo Evans]", names(list).toString());
		// For this row getPosition returns two lines.
		assertEquals("Research Lead\nFennoria Health", ((ChatListingSearch) list.getListView().getAdapter().getItem(2)).getPosition());

		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		whatsOn booking = (whatsOn) TestSupport.start(shadowOf(list).getNextStartedActivity());
		// The address carries the tapped row's user id (1 for row 0), the user's token and the
		// event key.
		assertEquals(CMS + "/user/api-booking/1?userAPIKey=tokenAnna3&eventAPIKey=event2016key",
				shadowOf((WebView) booking.findViewById(R.id.webview)).getLastLoadedUrl());

		// Back starts network and also finishes the list.
		list.findViewById(R.id.backButton).performClick();
		assertEquals(network.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchRelaunchesTheListWithTheText() throws Exception {
		ChatBookingListing list = open("0", "");
		list.findViewById(R.id.search).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// input is the dialog's text field on the activity. Lower-case text still finds the
		// capitalised name, so the match ignores case.
		list.input.setText("castillo");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Search does not filter in place: it finishes this screen and starts a new one carrying
		// the text.
		assertTrue(list.isFinishing());
		ChatBookingListing found = (ChatBookingListing) TestSupport.start(shadowOf(list).getNextStartedActivity());
		assertEquals("[Omar Castillo]", names(found).toString());
	}

	@Test
	public void chatToggleSendsChatDisplayToTheCms() throws Exception {
		// The finally block sets the user's chatDisplay back to 1 on the CMS even when an
		// assertion fails, so later tests find the chat shown.
		try {
			ChatBookingListing list = open("0", "");
			ToggleButton toggle = (ToggleButton) list.findViewById(R.id.delete);
			assertTrue(toggle.isChecked());

			// Switching off: the toast, chatAdd "no" and ChatDisplay 0 in the served database
			// together show that both the preference and the CMS changed.
			toggle.performClick();
			drainAsyncTasks();
			assertEquals("Your removal request has been submitted", ShadowToast.getTextOfLatestToast());
			assertFalse(toggle.isChecked());
			assertEquals("no", prefs().getString("chatAdd", null));
			assertEquals(0, servedChatDisplay());

			toggle.performClick();
			drainAsyncTasks();
			assertTrue(toggle.isChecked());
			assertEquals("yes", prefs().getString("chatAdd", null));
			assertEquals(1, servedChatDisplay());

			// A second account logs in and exchanges a message with the delegate's chat address;
			// its connection is kept for tearDown.
			Connection lena = TestSupport.chatLogin("event2016-1");
			connections.add(lena);
			TestSupport.receiveChat(lena, "event2016-3@chat-host.example", "Stand 12/14 at 15:40?");
		} finally {
			// Opening the stream sends the update request; the response body is not read.
			InputStream in = new URL(CMS + "/device/user/update/3/tokenAnna3/chatDisplay/1").openStream();
			in.close();
		}
	}

	@Test
	public void offlineMessagesOnlyWithTheChatActivated() throws Exception {
		// With the chat off, the offline button may only show a toast and start nothing.
		prefs().edit().putString("chatAdd", "no").commit();
		ChatBookingListing list = open("0", "");
		assertFalse(((ToggleButton) list.findViewById(R.id.delete)).isChecked());

		list.findViewById(R.id.offlineButton).performClick();
		assertEquals("You need to activate the chat before using this feature.", ShadowToast.getTextOfLatestToast());
		// null means no activity was started.
		assertNull(shadowOf(list).getNextStartedActivity());

		prefs().edit().putString("chatAdd", "yes").commit();
		list.findViewById(R.id.offlineButton).performClick();
		assertEquals(OfflineMessagesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The preference changed after the screen opened, so this shows it is read at click time.
		assertTrue(list.isFinishing());
	}

	/** The extras home's Meetings button passes, and the search relaunch. */
	private ChatBookingListing open(String search, String searchResult) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatBookingListing.class);
		intent.putExtra("search", search);
		intent.putExtra("searchResult", searchResult);
		ChatBookingListing list = (ChatBookingListing) TestSupport.start(intent);
		// The list is filled by background work, so it is drained before the caller reads rows.
		drainAsyncTasks();
		return list;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0);
	}

	private static List<String> names(ChatBookingListing list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
			names.add(((ChatListingSearch) list.getListView().getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/**
	 * Waits for the AsyncTasks started so far (they run one after another), runs their results and
	 * keeps the chat connection they made, without Smack's reconnection: a dropped connection would
	 * else log in again and drop the newer one, also in later test classes.
	 */
	private void drainAsyncTasks() throws Exception {
		// A runnable queued on SERIAL_EXECUTOR runs only after every task queued before it, so its
		// countdown marks that they have ended.
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// A timeout fails the test instead of hanging it.
		assertTrue("AsyncTasks still running", done.await(30, TimeUnit.SECONDS));
		// Then the main looper runs the results the tasks posted back.
		shadowOf(Looper.getMainLooper()).idle();
		// Only a connection not yet collected is added, so tearDown never disconnects the same one
		// twice.
		if (CommonUtilities.connection != null && !connections.contains(CommonUtilities.connection)) {
			CommonUtilities.cc.setReconnectionAllowed(false);
			connections.add(CommonUtilities.connection);
		}
	}

	/** Anna's ChatDisplay in the database the CMS stand-in serves now. */
	private static int servedChatDisplay() throws Exception {
		// Saved under its own file name, leaving the app's database.sqlite as it was.
		new DownloadManager().DownloadFromUrl(CMS + "/db/database.sqlite", "served.sqlite");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "served.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		try {
			// The row for user 3 has to exist: on an empty result moveToFirst is false and getInt
			// throws.
			Cursor c = db.rawQuery("SELECT ChatDisplay FROM users WHERE id = 3", null);
			c.moveToFirst();
			int value = c.getInt(0);
			c.close();
			return value;
		} finally {
			// Closed in finally so the file is released even when the query throws.
			db.close();
		}
	}
}
