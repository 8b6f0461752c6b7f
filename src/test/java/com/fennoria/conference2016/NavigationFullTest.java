/*
 * Tests NavigationFull's three kinds of listing: speakers (parentID 4) and sponsors (parentID 5)
 * with search 1, and a menu with search 0. open builds the launch intent with the extras these
 * screens receive, and tap and search click and return the next started intent. names reads each
 * adapter item's name, so letter and company headers appear as entries alongside the rows.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The speaker and sponsor listings, their search, and a menu listed by NavigationFull (search 0). */
@RunWith(RobolectricTestRunner.class)
public class NavigationFullTest {

	@Before
	public void setUp() throws Exception {
		// The listings are read from the downloaded database.
		TestSupport.downloadDatabases();
	}

	@Test
	public void speakersSortedUnderLetterHeadersOpenTheirPage() throws Exception {
		NavigationFull list = open("4", "Speakers", 1);
		// Speakers are sorted by surname, with a disabled letter header before each initial's
		// group.
		assertEquals("[A, Ben Adams, Clara Allen, B, David Brown]", names(list).toString());
		assertFalse(list.getListView().getAdapter().isEnabled(0));
		assertFalse(list.getListView().getAdapter().isEnabled(3));
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchButton).getVisibility());

		// Position 2 is a speaker row, not a header, so it opens pageLayoutSpeaker.
		String shown = TestSupport.screen(TestSupport.start(tap(list, 2)));
		assertTrue(shown, shown.startsWith("activity: pageLayoutSpeaker\ntext: Back\ntext: Clara Allen\ntext: Clara Allen chairs the morning panel."));
	}

	@Test
	public void sponsorsGroupedByCompanyOpenTheCompanyPage() throws Exception {
		NavigationFull list = open("5", "Sponsors", 1);
		// A header row per company is followed by its people, all named after the company.
		// Positions 0 and 3 are the headers.
		assertEquals("[Northwind Media, Northwind Media, Northwind Media, Oakfield Bank, Oakfield Bank]", names(list).toString());
		assertFalse(list.getListView().getAdapter().isEnabled(0));
		assertFalse(list.getListView().getAdapter().isEnabled(3));
		// The sponsor listing has no search button.
		assertEquals(View.GONE, list.findViewById(R.id.searchButton).getVisibility());

		String shown = TestSupport.screen(TestSupport.start(tap(list, 4)));
		assertTrue(shown, shown.startsWith("activity: pageLayoutSpeaker\ntext: Back\ntext: Oakfield Bank\ntext: Oakfield Bank supports the conference.\n"));
	}

	@Test
	public void searchRelaunchesTheListAndNoMatchListsNobody() throws Exception {
		NavigationFull list = open("4", "Speakers", 1);
		// Searching finishes the list and starts a new one with the query; "all" matches one
		// surname, so one header and one row remain.
		NavigationFull found = (NavigationFull) TestSupport.start(search(list, "all"));
		assertTrue(list.isFinishing());
		assertEquals("[A, Clara Allen]", names(found).toString());

		NavigationFull none = (NavigationFull) TestSupport.start(search(found, "zzz"));
		// A query with no match gives an empty adapter, with no headers either.
		assertEquals(0, none.getListView().getAdapter().getCount());
	}

	@Test
	public void menuRowsOpenPageFeedbackLinkPdfAndNextLevel() throws Exception {
		// as mapPageAll opens Venue Information
		NavigationFull list = open("77", "Venue Information", 0);
		// Menu rows in order: a page, a submenu, feedback, a website and a PDF.
		assertEquals("[Getting there, Rooms, Venue feedback, Venue website, Venue guide]", names(list).toString());
		assertEquals(View.GONE, list.findViewById(R.id.searchButton).getVisibility());

		String page = TestSupport.screen(TestSupport.start(tap(list, 0)));
		assertTrue(page, page.startsWith("activity: pageLayoutFull\ntext: Back\ntext: Getting there\ntext: Take the train to Fennoria Central."));
		// The feedback and website rows open pages whose web views load their links.
		assertEquals("http://localhost:8765/feedback/view/1", loaded(tap(list, 2)));
		assertEquals("https://www.example.com/venue", loaded(tap(list, 3)));

		// The guide is absent before the tap, so finding it later shows that the tap downloaded
		// it.
		assertFalse(new File(TestSupport.DATA + "venue-guide.pdf").exists());
		ListView lv = list.getListView();
		// Clicked without idling, so the download is still running when the next line checks.
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		assertNull(shadowOf(list).getNextStartedActivity()); // the list answers while the guide downloads
		// Waits up to 20 seconds for the download to finish and the viewer to start.
		String pdf = TestSupport.screen(TestSupport.start(TestSupport.waitForNextActivity(list, 20000)));
		assertTrue(new File(TestSupport.DATA + "venue-guide.pdf").exists());
		assertTrue(pdf, pdf.contains("activity: MuPDFActivity\ntext: venue-guide.pdf\n"));

		// A row with child rows finishes this list and opens NavigationFull2, which the cast shows
		// is a NavigationFull.
		NavigationFull rooms = (NavigationFull) TestSupport.start(tap(list, 1));
		assertTrue(list.isFinishing());
		assertEquals(NavigationFull2.class, rooms.getClass());
		assertEquals("[Main hall, Breakout rooms]", names(rooms).toString());
	}

	/** The extras left_L2 and home pass; mapPageAll passes the same with search 0. */
	private static NavigationFull open(String parentID, String title, int search) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationFull.class);
		intent.putExtra("parentID", parentID);
		intent.putExtra("title", title);
		intent.putExtra("search", search);
		intent.putExtra("searchString", "");
		return (NavigationFull) TestSupport.start(intent);
	}

	/**
	 * Header items are SpeakerListingSearch entries too, so their names appear in the returned
	 * list.
	 */
	private static List<String> names(NavigationFull list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
			names.add(((SpeakerListingSearch) list.getListView().getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static Intent tap(NavigationFull list, int position) {
		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(list).getNextStartedActivity();
	}

	private static Intent search(NavigationFull list, String text) {
		list.findViewById(R.id.searchButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// input is the dialog's text field and must be filled before OK reads it.
		list.input.setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(list).getNextStartedActivity();
	}

	private static String loaded(Intent intent) throws Exception {
		Activity page = TestSupport.start(intent);
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
