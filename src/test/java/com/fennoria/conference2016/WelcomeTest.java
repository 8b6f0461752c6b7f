/*
 * Tests welcome's Activation dialog against the local CMS server and the chat server. A good login
 * fills the preferences, agenda and personal details and logs in to chat. Failed logins, cancel
 * and help each lead to a new dialog or an email chooser. A registered user is greeted and sent
 * home after a delay. The login test changes the user's flags on the server through cms() and
 * restores them in finally, where it also closes the static CommonUtilities.connection that app
 * code shares. Dialog buttons act on whichever AlertDialog was shown last.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.jivesoftware.smack.Connection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** welcome: the Activation dialog and the greeting of a registered user. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	private static final String CMS = "http://localhost:8765";
	/**
	 * Prefix of the update endpoint for user 3 with token tokenAnna3. A field name and value are
	 * appended, as in ANNA + "chatDisplay/0".
	 */
	private static final String ANNA = CMS + "/device/user/update/3/tokenAnna3/";
	/**
	 * Kept in a field so that finally can disconnect it even if receiveChat fails.
	 */
	private Connection lena;

	@Test
	public void loginSetsUpUserAgendaCmsAndChat() throws Exception {
		TestSupport.downloadDatabases();
		// Both flags are first set to 0 so that the later "1 1" check proves the login set them.
		// finally puts them back to 1.
		cms(ANNA + "chatDisplay/0");
		cms(ANNA + "registrationStatus/0");
		// Clears any earlier connection so the wait loop below only accepts one made by this
		// login.
		CommonUtilities.connection = null;
		try {
			welcome screen = Robolectric.buildActivity(welcome.class).setup().get();
			// A padded, mixed-case address must still log in, as the assertions that follow show.
			screen.input.setText("  Anna.DELEGATE@example.com ");
			screen.pw.setText("tokenAnna3");
			click(DialogInterface.BUTTON_POSITIVE);

			SharedPreferences p = screen.getSharedPreferences("releaseInfo", 0);
			// Ten preferences are joined into one string, so a mismatch prints every value at
			// once.
			assertEquals("Anna Delegate 3 tokenAnna3 event2016-3 event2016-3@chat-host.example yes yes yes 3 yes",
					p.getString("userName", "") + " " + p.getInt("bcID", 0) + " " + p.getString("bcToken", "") + " "
					+ p.getString("chatIDLogin", "") + " " + p.getString("chatIDComplete", "") + " "
					+ p.getString("memberID", "") + " " + p.getString("chatAdd", "") + " " + p.getString("registered", "")
					+ " " + p.getInt("delegateID", 0) + " " + p.getString("opening", ""));
			assertEquals(insightApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

			// Reads the agenda that the login wrote, joining each row with "|" so all rows compare
			// as one string.
			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(screen, TestSupport.DATA);
			dbC.openDataBase();
			String[][] agenda = dbC.getAgenda("21 Nov 2016");
			dbC.close();
			StringBuilder rows = new StringBuilder();
			for (String[] row : agenda) {
				rows.append(String.join("|", row)).append("\n");
			}
			// The approver row (10002) names the requester, user 2, as its subtitle.
			assertEquals("20|09:45|09:00|21 Nov 2016|session|Opening keynote|Main hall||\n"
					+ "22|11:00|10:00|21 Nov 2016|session|Morning panel|Room 1||\n"
					+ "10001|13:00|12:30|21 Nov 2016|session|Meeting|1|Meeting point A|confirmed\n"
					+ "10002|15:30|15:00|21 Nov 2016|session|Meeting|2|Meeting point B|pending\n", rows.toString());
			// The login must leave exactly one personal details row, with these five fields.
			assertEquals("Anna Delegate Fennoria Health Research Lead anna.delegate@example.com", personalDetails());

			// The chat login does not finish within the click, so the looper is idled every 50 ms
			// for up to 20 s until the shared connection is authenticated.
			long end = System.currentTimeMillis() + 20000;
			while ((CommonUtilities.connection == null || !CommonUtilities.connection.isAuthenticated())
					&& System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue("chat not logged in", CommonUtilities.connection != null && CommonUtilities.connection.isAuthenticated());
			// The full address is the bare chat id followed by "/" and a resource.
			assertTrue(CommonUtilities.connection.getUser(), CommonUtilities.connection.getUser().startsWith("event2016-3@chat-host.example/"));
			// Allows a short time and one more idle before the server's values are read back.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("1 1", served("SELECT ChatDisplay || ' ' || registrationStatus FROM users WHERE id = 3"));

			// A second user, event2016-1, sends a message. receiveChat checks that it is kept once
			// and raises one toast.
			lena = TestSupport.chatLogin("event2016-1");
			TestSupport.receiveChat(lena, "event2016-3@chat-host.example", "Room 2/3?");
		} finally {
			cms(ANNA + "chatDisplay/1");
			cms(ANNA + "registrationStatus/1");
			// The connection is nulled after disconnecting so later code does not find this test's
			// session.
			if (CommonUtilities.connection != null) {
				CommonUtilities.connection.disconnect();
				CommonUtilities.connection = null;
			}
			if (lena != null) {
				lena.disconnect();
			}
		}
	}

	@Test
	public void unknownLoginHelpAndCancel() throws Exception {
		TestSupport.downloadDatabases();
		welcome screen = Robolectric.buildActivity(welcome.class).setup().get();
		SharedPreferences p = screen.getSharedPreferences("releaseInfo", 0);
		// Three rejected logins: an unknown address, both fields empty, and a known address with
		// another user's token. Each must show the toast, a new dialog, no started activity and no
		// memberID (the "no" default).
		for (String[] login : new String[][] {{"nobody@example.com", ""}, {"", ""}, {"anna.delegate@example.com", "tokenLena1"}}) {
			// Taken before the click so assertDialogAgain can tell that a different dialog
			// appeared.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			screen.input.setText(login[0]);
			screen.pw.setText(login[1]);
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals("Your login has not been recognised. Please try again.", ShadowToast.getTextOfLatestToast());
			assertDialogAgain(before);
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals("no", p.getString("memberID", "no"));
		}
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel does not leave the screen; it shows the dialog again.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertDialogAgain(before);

		// The neutral button opens an email chooser addressed to support.
		click(DialogInterface.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("support@appmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void registeredUserIsGreetedThenGoesHome() throws Exception {
		TestSupport.downloadDatabases();
		// Preferences as a past login would leave them, so welcome skips the dialog and greets by
		// name.
		RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0).edit()
				.putString("memberID", "yes").putString("userName", "Anna Delegate").putString("opening", "yes").commit();
		welcome screen = Robolectric.buildActivity(welcome.class).setup().get();
		assertEquals("Welcome Anna Delegate, good to see you again.",
				((TextView) screen.findViewById(R.id.welcomeDefault)).getText().toString().trim());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Nothing has started after 3900 ms, but something has after 4000 ms. So the move home is
		// delayed by more than 3900 ms and at most 4000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(insightApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * assertNotSame rejects the old dialog still being the latest, so a new dialog must have been
	 * built.
	 */
	private static void assertDialogAgain(AlertDialog before) {
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, again);
		assertTrue(again.isShowing());
		assertEquals("Please enter the e-mail address you registered with to activate the app.", shadowOf(again).getMessage());
	}

	/**
	 * Opens the app's checklist database read-only and requires exactly one row.
	 */
	private static String personalDetails() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "checklist.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT firstName, lastName, company, position, email FROM personalDetails", null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4);
		} finally {
			db.close();
		}
	}

	/** One value from the database the CMS stand-in serves now. */
	private static String served(String sql) throws Exception {
		// The served database is copied into a temp file because SQLite opens a file path. The
		// copy is deleted in finally.
		File copy = File.createTempFile("served", ".sqlite");
		try (InputStream in = new URL(CMS + "/db/database.sqlite").openStream()) {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			// Returns the first column of the first row.
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
			copy.delete();
		}
	}

	/**
	 * Reads the whole response so the request completes. The body is discarded.
	 */
	private static void cms(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			in.readAllBytes();
		}
	}
}
