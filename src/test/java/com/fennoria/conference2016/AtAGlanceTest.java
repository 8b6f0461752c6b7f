/*
 * Robolectric tests of AtAGlance for a logged-in delegate whose session is written into the
 * releaseInfo preferences before each test. One test taps the agenda twice. It checks that each
 * tap refreshes all three database files and finishes the screen, then reads the day's rows in
 * MyAgendaListing. Other tests check that notes survive a pause and a new visit, and check the
 * edit-profile web address and both ways home. click runs the main looper after each tap so that
 * posted work happens before the assertions.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** At a Glance for a logged-in user (Anna, id 3): agenda refresh, notes, edit profile, home. */
@RunWith(RobolectricTestRunner.class)
public class AtAGlanceTest {

	@Before
	public void loggedIn() {
		// The id, token and event id set here reappear in the edit-profile address that
		// editProfileLinkAndWayHome expects.
		RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0).edit()
				.putInt("bcID", 3).putString("bcToken", "tokenAnna3").putInt("eventID", 1).putString("memberID", "yes").commit();
	}

	@Test
	public void agendaRefreshesDatabasesAndListsTheDayOnce() throws Exception {
		TestSupport.downloadDatabases();
		File database = new File(TestSupport.DATA + "database.sqlite");
		File content = new File(TestSupport.DATA + "content.sqlite");
		Intent next = null;
		// Two taps check that the refresh also works when the files are already there. The exact
		// row list afterwards shows the day is listed once, not doubled.
		for (int tap = 1; tap <= 2; tap++) {
			// Deleting this file, and zeroing the other two files' times below, lets the later
			// assertion tell a fresh download from a leftover file.
			new File(TestSupport.DATA + "MHL_Content.sqlite").delete();
			// the device's copy predates Anna's sessions and meetings: the agenda comes from the refreshed one
			SQLiteDatabase old = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			old.execSQL("DELETE FROM attendiesToPages");
			old.execSQL("DELETE FROM meetingBookings");
			old.close();
			// A download rewrites the file and moves its time, so a non-zero time after the tap
			// shows that file was fetched again.
			database.setLastModified(0);
			content.setLastModified(0);
			Activity glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
			click(glance, R.id.abstractdoc);
			// The downloads run in the background, so this waits, up to the given time, for the
			// Intent AtAGlance starts when they end.
			next = TestSupport.waitForNextActivity(glance, 20000);
			assertTrue(glance.isFinishing());
			assertTrue("tap " + tap + " refreshed not all three databases", database.lastModified() != 0
					&& content.lastModified() != 0 && new File(TestSupport.DATA + "MHL_Content.sqlite").exists());
		}
		// Only the second tap's Intent is checked for its date and level extras.
		assertEquals("21 Nov 2016", next.getStringExtra("date"));
		assertEquals(2, next.getIntExtra("level", 0));

		Activity listing = TestSupport.start(next);
		assertEquals(MyAgendaListing.class, listing.getClass());
		assertEquals("21 Nov 2016", ((TextView) listing.findViewById(R.id.titleInfo)).getText().toString());
		ListView list = (ListView) listing.findViewById(android.R.id.list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(list.getAdapter().getItem(i)).append("\n");
		}
		// Each item prints as a time range and title, then a second line: the room for a session,
		// a number for a meeting. Both meetings and the second session exist only because the
		// refreshed database replaced the emptied tables.
		assertEquals("09:00 - 09:45 Opening keynote\nMain hall\n"
				+ "10:00 - 11:00 Morning panel\nRoom 1\n"
				+ "12:30 - 13:00 Meeting\n1\n"
				+ "15:00 - 15:30 Meeting\n2\n", rows.toString());
	}

	@Test
	public void notesAreKeptBetweenVisits() throws Exception {
		Intent next = openNotes();
		assertEquals(notes.class.getName(), next.getComponent().getClassName());
		ActivityController<notes> first = Robolectric.buildActivity(notes.class, next).setup();
		((EditText) first.get().findViewById(R.id.notesText)).setText("Ask Clara about the panel");
		// Driving the controller through pause runs notes.onPause, which commits the text; without
		// pause nothing would be stored.
		first.pause().stop().destroy();

		// A new AtAGlance and a new notes instance show that the text comes back from the
		// preferences, not from the old view.
		Activity again = TestSupport.start(openNotes());
		assertEquals("Ask Clara about the panel", ((EditText) again.findViewById(R.id.notesText)).getText().toString());
	}

	@Test
	public void editProfileLinkAndWayHome() throws Exception {
		Activity glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
		click(glance, R.id.guidelines);
		Activity web = TestSupport.start(shadowOf(glance).getNextStartedActivity());
		assertEquals("http://localhost:8765/user/edit-api/3/web?userAPIKey=tokenAnna3&eventID=1",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Both the logo and the back button have to start home and finish AtAGlance; a fresh
		// screen per button keeps each check apart.
		for (int button : new int[] {R.id.logo, R.id.backButton}) {
			glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
			click(glance, button);
			assertEquals(insightApp.class.getName(), shadowOf(glance).getNextStartedActivity().getComponent().getClassName());
			assertTrue(glance.isFinishing());
		}
	}

	private static Intent openNotes() {
		Activity glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
		click(glance, R.id.presentation);
		return shadowOf(glance).getNextStartedActivity();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
