/*
 * Walks the menu lists hosted inside TabGroupActivity, started from home's Programme and
 * Information buttons, with the sample menus downloaded into the local database. open clicks a
 * home button and starts the tab group, and child reads the group's current activity so assertions
 * look at the list shown inside it. press taps a row without running the main looper, for rows
 * whose work finishes in a background download; click also idles the looper. assertShows searches
 * TestSupport.screen's dump for whole "text: ...\n" lines.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu lists inside TabGroupActivity, opened from home's Programme (menu root 1) and
 * Information (root 2) buttons on the CMS stand-in's sample menus.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		// Activity groups must be allowed before TabGroupActivity can host its child lists under
		// Robolectric.
		TestSupport.allowActivityGroups();
		TestSupport.downloadDatabases();
	}

	@Test
	public void parentRowsDrillDownToAPage() throws Exception {
		Activity group = open(R.id.programmeButton);
		// Each tap on the first row goes one level deeper: L2, L3, L4, then L5.
		assertShows(group, left_L2.class, "Monday 21 November", "09:00 - 09:45 Main hall");
		click(group, 0);
		assertShows(group, left_L3.class, "Morning", "10:00 - 11:00 Room 1");
		click(group, 0);
		assertShows(group, left_L4.class, "Workshops", "11:30 - 12:30 Room 2");
		click(group, 0);
		assertShows(group, left_L5.class, "Afternoon workshops", "13:30 - 14:30 Room 3");
		// AppButtonID 1 and 2 give left_L5's highlight images
		assertEquals("type1.png", row(group, 0).getHighlightImage());
		// Rows of a level list carry highlight images, so one row after another gives type1 and
		// type2.
		assertEquals("type2.png", row(group, 1).getHighlightImage());
		click(group, 0);
		// left_L5 opens another left_L5 for the level below it.
		assertShows(group, left_L5.class, "Workshop rooms guide", "Where to go");
		// A row with no highlight holds "0".
		assertEquals("0", row(group, 0).getHighlightImage());

		// the list's own Back button: back to the outer left_L5, whose parent row opens the nested list again
		child(group).findViewById(R.id.backButton).performClick();
		// Idles so the Back click's switch of child activity happens before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(group, left_L5.class, "Afternoon workshops");
		click(group, 0);
		assertShows(group, left_L5.class, "Workshop rooms guide");
		click(group, 0);
		// A row without children opens pageLayout with the page's text.
		assertShows(group, pageLayout.class, "Workshop rooms guide", "Rooms 2 and 3 are on the first floor.");
	}

	@Test
	public void programmeRowsOpenPageUsersAndLink() throws Exception {
		Activity group = open(R.id.programmeButton);
		click(group, 1);
		assertShows(group, pageLayout.class, "Opening keynote", "Ben Adams opens the conference.");
		// Back on the group returns from the page to the list.
		group.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		click(group, 2);
		// Row 2 starts the Speakers listing (role 4) outside the group.
		assertUsers(shadowOf(group).getNextStartedActivity(), "4", "Speakers");

		// tweet is set to 3 so the test can see the link row reset it to 0.
		group.getSharedPreferences("releaseInfo", 0).edit().putInt("tweet", 3).commit();
		click(group, 4);
		Activity link = TestSupport.start(shadowOf(group).getNextStartedActivity());
		assertEquals("https://www.example.com/conference",
				shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(0, group.getSharedPreferences("releaseInfo", 0).getInt("tweet", -1));
	}

	@Test
	public void pageWithoutContentShowsNoInfoToast() throws Exception {
		Activity group = open(R.id.programmeButton);
		click(group, 5);
		// Row 5 has no content, so it shows a toast and the left_L2 list stays in place.
		assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
		assertEquals(left_L2.class, child(group).getClass());
	}

	@Test
	public void abstractRowDownloadsThePdfAndOpensIt() throws Exception {
		// Local path the abstract is saved to and opened from.
		File pdf = new File(TestSupport.DATA + "keynote.pdf");
		Activity group = open(R.id.programmeButton);
		press(group, 3);
		assertNull(shadowOf(group).getNextStartedActivity()); // the list answers while the PDF downloads
		// Waits up to 20 seconds for the download to finish and the viewer intent to start.
		Intent view = TestSupport.waitForNextActivity(group, 20000);
		assertTrue(pdf.exists() && pdf.length() > 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The intent's data is the local file path, not the remote link.
		assertEquals(TestSupport.DATA + "keynote.pdf", view.getDataString());
		assertTrue(TestSupport.screen(TestSupport.start(view)).contains("text: keynote.pdf"));

		// a document the CMS no longer has: the list says so and opens nothing
		pdf.delete();
		// Points abstract 1 at a file the server does not serve, so the second download fails.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE abstracts SET externalURL = 'http://localhost:8765/files/withdrawn.pdf' WHERE abstractID = 1");
		db.close();
		press(group, 3);
		// Polls for up to about 10 seconds, idling each round so the toast posted after the failed
		// download is shown.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("The document could not be downloaded.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(group).getNextStartedActivity());
	}

	@Test
	public void informationRowsOpenLeftL3AndSponsors() throws Exception {
		Activity group = open(R.id.informationButton);
		// The Information root lists right_L2 rows.
		assertShows(group, right_L2.class, "Practical information", "About the conference");
		click(group, 2);
		// Row 2 of Information opens the Sponsors listing (role 5).
		assertUsers(shadowOf(group).getNextStartedActivity(), "5", "Sponsors");
		click(group, 0);
		// Row 0 opens a left_L3 list, the same class the Programme levels use.
		assertShows(group, left_L3.class, "Getting there", "Main hall");
	}

	/** Home's button, and the tab group it starts. */
	private static Activity open(int button) throws Exception {
		Activity home = Robolectric.buildActivity(insightApp.class).setup().get();
		home.findViewById(button).performClick();
		return TestSupport.start(shadowOf(home).getNextStartedActivity());
	}

	private static Activity child(Activity group) {
		// Child lists run in the group's LocalActivityManager, and the current activity is the one
		// on screen.
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	private static void click(Activity group, int position) {
		press(group, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a row, with the main looper left as it is. */
	private static void press(Activity group, int position) {
		ListView list = ((ListActivity) child(group)).getListView();
		// The row view is built from the adapter, and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static listSearch row(Activity group, int position) {
		// Adapter items are listSearch rows, which carry the highlight image.
		return (listSearch) ((ListActivity) child(group)).getListView().getAdapter().getItem(position);
	}

	private static void assertShows(Activity group, Class<?> screen, String... texts) {
		// The dump is taken once and passed to each failing assert as its message.
		String shown = TestSupport.screen(child(group));
		assertEquals(screen, child(group).getClass());
		for (String text : texts) {
			assertTrue(shown, shown.contains("text: " + text + "\n"));
		}
	}

	private static void assertUsers(Intent intent, String role, String title) {
		// The same extras HomeTest expects from home's Speakers and Sponsors buttons.
		assertEquals(NavigationFull.class.getName(), intent.getComponent().getClassName());
		assertEquals(role, intent.getStringExtra("parentID"));
		assertEquals(title, intent.getStringExtra("title"));
		assertEquals(1, intent.getIntExtra("search", 0));
		assertEquals("", intent.getStringExtra("searchString"));
	}
}
