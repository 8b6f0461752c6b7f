/*
 * Tests the chat delegate listing with Robolectric, a local HTTP server and a chat server. setUp
 * downloads the databases and writes the releaseInfo preferences the listing reads for the current
 * user. Each test opens the list through open, which also waits for the screen to replace
 * CommonUtilities.connection with a new authenticated one. Rows are driven through tap, which
 * clicks a row and then one button of the dialog it shows, idling the main looper after each step.
 * tearDown closes both chat connections and resets the user's chat display on the server so the
 * next test starts from the sample data.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ChatListing as network's Chat opens it, for Anna (id 3), with prosody as the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatListingTest {
	/**
	 * Robolectric's application context, used by every test for preferences and system services.
	 */
	private Context app = RuntimeEnvironment.getApplication();
	/**
	 * Second chat account that some tests log in as the other party; it stays null otherwise, so
	 * tearDown checks before disconnecting.
	 */
	private Connection lena;

	@Before
	public void setUp() throws Exception {
		TestSupport.downloadDatabases();
		// The id and token identify the current user, the two chat IDs are its chat account, and
		// chatAdd "yes" means chat is activated. commit writes synchronously, so the values are in
		// place before the activity starts.
		app.getSharedPreferences("releaseInfo", 0).edit().putInt("bcID", 3).putString("bcToken", "tokenAnna3")
				.putString("chatIDLogin", "event2016-3").putString("chatIDComplete", "event2016-3@chat-host.example")
				.putString("chatAdd", "yes").putString("memberID", "yes").commit();
	}

	@After
	public void tearDown() throws Exception {
		// The connection is static and outlives the test, so it is disconnected and cleared here
		// rather than left to the next test.
		if (CommonUtilities.connection != null) {
			CommonUtilities.connection.disconnect();
			CommonUtilities.connection = null;
		}
		if (lena != null) {
			lena.disconnect();
		}
		// Anna's value in the sample data, should the toggle test stop halfway
		new DefaultHttpClient().execute(new HttpGet("http://localhost:8765/device/user/update/3/tokenAnna3/chatDisplay/1"))
				.getEntity().getContent().close();
	}

	/** Opens the list as network's Chat does and waits for its chat login (registerSMACK). */
	private ChatListing open(String search, String text) throws Exception {
		// Captured before the activity starts, so awaitNewLogin can tell the login this launch
		// triggers from any earlier connection.
		Connection before = CommonUtilities.connection;
		ChatListing list = (ChatListing) TestSupport.start(new Intent(app, ChatListing.class)
				.putExtra("search", search).putExtra("searchResult", text));
		// The login runs off the main thread, so this waits on the real clock instead of idling
		// the looper.
		awaitNewLogin(before);
		return list;
	}

	/**
	 * Reopens the listing with the extras of an intent it started, such as the relaunch after a
	 * search.
	 */
	private ChatListing open(Intent intent) throws Exception {
		return open(intent.getStringExtra("search"), intent.getStringExtra("searchResult"));
	}

	/** Waits until CommonUtilities.connection is a new, logged-in connection. */
	private static void awaitNewLogin(Connection before) throws InterruptedException {
		// Polls every 50 ms for at most 200 rounds, about 10 seconds, and stops once the
		// connection is a different object and reports itself authenticated.
		for (int i = 0; i < 200 && (CommonUtilities.connection == before || !CommonUtilities.connection.isAuthenticated()); i++) {
			Thread.sleep(50);
		}
		// Repeats the loop condition so a timeout fails with a message instead of passing
		// unnoticed.
		assertTrue("no new chat login", CommonUtilities.connection != before && CommonUtilities.connection.isAuthenticated());
	}

	private static void idle() {
		// Runs tasks posted to the paused main looper, such as dialogs shown and activities
		// started from click handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String names(ChatListing list) {
		List<String> names = new ArrayList<String>();
		// Walks the items in list order and takes each ChatListingSearch's name, giving a string
		// such as "[X, Y]" for assertEquals.
		for (int i = 0; i < list.getListView().getCount(); i++) {
			names.add(((ChatListingSearch) list.getListView().getItemAtPosition(i)).getName());
		}
		return names.toString();
	}

	/** Taps a row and one button of the dialog it opens. */
	private static void tap(ChatListing list, int row, int button) {
		ListView lv = list.getListView();
		// getView builds a fresh row view for the position, and the position doubles as the row
		// id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		idle();
		// The latest dialog is the one the row click opened; positive, negative and neutral pick
		// profile, meeting booking and chat in these tests.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void listsChatDelegatesWithIndexAndSearch() throws Exception {
		// Search "0" with empty text lists every chat delegate, sorted by surname.
		ChatListing list = open("0", "");
		assertEquals("[Lena Berg, Omar Castillo, Anna Delegate, Hugo Evans]", names(list));
		LinearLayout index = (LinearLayout) list.findViewById(R.id.side_index);
		String letters = "";
		for (int i = 0; i < index.getChildCount(); i++) {
			letters += ((TextView) index.getChildAt(i)).getText();
		}
		// The side index holds one letter view per distinct surname initial of the listed names,
		// four here.
		assertEquals("BCDE", letters);
		// Clicking the third letter selects the first row under it, which is position 2.
		index.getChildAt(2).performClick();
		idle();
		assertEquals(2, list.getListView().getSelectedItemPosition());

		list.findViewById(R.id.search).performClick();
		idle();
		// input is the listing's search field; its text must be set before the positive button
		// reads it.
		list.input.setText("cast");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Searching finishes this listing and starts a new one carrying the query, which lists
		// only the match.
		assertTrue(list.isFinishing());
		assertEquals("[Omar Castillo]", names(open(shadowOf(list).getNextStartedActivity())));
	}

	@Test
	public void rowOffersProfileAndMeetingBooking() throws Exception {
		ChatListing list = open("0", "");
		// The positive button opens the row's profile page; pageID 1 is that row's user.
		tap(list, 0, AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(1, view.getIntExtra("pageID", 0));
		assertTrue(TestSupport.screen(TestSupport.start(view)).contains("text: Lena Berg\n"));
		// The negative button starts whatsOn with a booking link built from the row's user id and
		// the stored token.
		tap(list, 0, AlertDialog.BUTTON_NEGATIVE);
		Intent meeting = shadowOf(list).getNextStartedActivity();
		assertEquals(whatsOn.class.getName(), meeting.getComponent().getClassName());
		assertEquals("http://localhost:8765/user/api-booking/1?userAPIKey=tokenAnna3&eventAPIKey=event2016key",
				meeting.getStringExtra("link"));
	}

	@Test
	public void chatIsRefusedWithItsReason() throws Exception {
		ChatListing list = open("0", "");
		// Neutral asks for a chat. Row 2 is the current user and row 3 has not activated chat, so
		// each gets a refusal toast.
		tap(list, 2, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("You cannot chat with yourself.", ShadowToast.getTextOfLatestToast());
		tap(list, 3, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Your selected delegate has not yet activated this feature.", ShadowToast.getTextOfLatestToast());
		app.getSharedPreferences("releaseInfo", 0).edit().putString("chatAdd", "no").commit();
		tap(list, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("You need to activate the chat first.", ShadowToast.getTextOfLatestToast());
		// chatAdd is still "no" here, yet the toast changes to the connectivity message, so the
		// network check comes before the activation check.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(list, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("No Internet Connectivity, this feature is only available when online.", ShadowToast.getTextOfLatestToast());
		// None of the four refusals started an activity.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void chatWithAnotherDelegatesAppGoesBothWays() throws Exception {
		// The other party logs in before the listing opens, so its collector is ready for the
		// first message.
		lena = TestSupport.chatLogin("event2016-1"); // as the app logs in
		// Keeps only chat-type messages that reach this account.
		PacketCollector inbox = lena.createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		ChatListing list = open("0", "");
		tap(list, 0, AlertDialog.BUTTON_NEUTRAL);
		// Choosing chat finishes the listing and starts the chat screen. The same intent is
		// started again later to reload the history.
		assertTrue(list.isFinishing());
		Intent toLena = shadowOf(list).getNextStartedActivity();
		Activity chat = TestSupport.start(toLena);
		((TextView) chat.findViewById(R.id.chatText)).setText("Hello Lena");
		chat.findViewById(R.id.sendButton).performClick();
		idle();

		Message got = (Message) inbox.nextResult(10000);
		assertEquals("Hello Lena", got.getBody());
		// The sender is the current user's full chat ID plus a resource part, and the reply goes
		// back to that full address.
		assertTrue(got.getFrom(), got.getFrom().startsWith("event2016-3@chat-host.example/"));
		Message answer = new Message(got.getFrom(), Message.Type.chat);
		answer.setBody("Hi Anna");
		lena.sendPacket(answer);
		// Polls the history database for up to about 10 seconds until both messages are stored.
		// Row 1 is the reply: column 1 holds its body and column 3 the notYou marker.
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(app, TestSupport.DATA);
		String[][] history = {};
		for (int i = 0; i < 200 && history.length < 2; i++) {
			Thread.sleep(50);
			db.openDataBase();
			history = db.getHistory("event2016-1@chat-host.example"); // Lena's chat ID
			db.close();
		}
		assertEquals("Hi Anna notYou", history[1][1] + " " + history[1][3]);
		// Starting the chat screen again shows the stored history, with the user's own lines
		// prefixed "You:" and the other side's prefixed with its chat ID.
		ListView rows = ((HelloBubblesActivity) TestSupport.start(toLena)).getListView();
		assertTrue(((String) rows.getItemAtPosition(0)).endsWith("You: Hello Lena"));
		assertTrue(((String) rows.getItemAtPosition(1)).endsWith("event2016-1@chat-host.example: Hi Anna"));
	}

	@Test
	public void buttonsLeadWhereTheirCodeSays() throws Exception {
		ChatListing list = open("0", "");
		// Done opens the profile edit page through a link extra.
		list.findViewById(R.id.doneButton).performClick();
		assertEquals("http://localhost:8765/user/edit-api/3/web?userAPIKey=tokenAnna3&eventID=1",
				shadowOf(list).getNextStartedActivity().getStringExtra("link"));
		// Offline opens OfflineMessagesActivity only while chatAdd is "yes"; once it is "no" a
		// toast is shown instead.
		list.findViewById(R.id.offlineButton).performClick();
		assertEquals(OfflineMessagesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		app.getSharedPreferences("releaseInfo", 0).edit().putString("chatAdd", "no").commit();
		list.findViewById(R.id.offlineButton).performClick();
		assertEquals("You need to activate the chat before using this feature.", ShadowToast.getTextOfLatestToast());
		// Back leads to network.
		list.findViewById(R.id.backButton).performClick();
		assertEquals(network.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatToggleSwitchesTheUsersChatDisplayAtTheCms() throws Exception {
		ChatListing list = open("0", "");
		// R.id.delete is the chat toggle on this screen. It starts checked because chatAdd is
		// "yes".
		ToggleButton toggle = (ToggleButton) list.findViewById(R.id.delete);
		SharedPreferences prefs = app.getSharedPreferences("releaseInfo", 0);
		assertTrue(toggle.isChecked());
		// The first click switches chat off and the second switches it back on. Each round checks
		// the toggle, the preference and the server's database.
		for (String chatAdd : new String[] {"no", "yes"}) {
			Connection before = CommonUtilities.connection;
			toggle.performClick();
			// The toggle's task logs in again after updating the server, so a new login means the
			// update has finished.
			awaitNewLogin(before); // the task logs in again after the CMS update
			assertEquals(chatAdd.equals("yes"), toggle.isChecked());
			assertEquals(chatAdd, prefs.getString("chatAdd", null));
			// Downloads the database again so getChatContacts reflects the server's chatDisplay:
			// one contact when chat is on, none when it is off.
			new DownloadManager().DownloadFromUrl(app.getString(R.string.newDatabaseURL), "database.sqlite");
			DataBaseHelperNEW db = new DataBaseHelperNEW(app, TestSupport.DATA);
			db.openDataBase();
			assertEquals(chatAdd.equals("yes") ? 1 : 0, db.getChatContacts("Anna").length);
			db.close();
		}
		// After both toggles, a chat from the other account is still received through receiveChat.
		lena = TestSupport.chatLogin("event2016-1");
		idle();
		TestSupport.receiveChat(lena, "event2016-3@chat-host.example", "Room 2/3?");
	}
}
