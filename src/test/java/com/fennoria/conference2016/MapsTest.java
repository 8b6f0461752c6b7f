/*
 * Drives the floor plan selector reached from home's Maps button into the venue map, the web map
 * page and a PDF page. selector and click start activities and return the next started intent,
 * idling the main looper so posted clicks run. network rewrites Robolectric's network infos so
 * mapPageLayout sees a connected or disconnected mobile network. That choice decides whether the
 * page loads or the offline dialog appears.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The venue markers, the map and PDF pages and the offline dialog, opened from home's Maps. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Test
	public void venueMarkersAndCameraOnTheLast() throws Exception {
		// The venue markers are read from the downloaded database.
		TestSupport.downloadDatabases();
		Activity venue = TestSupport.start(click(selector(), R.id.venueButton));
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) venue).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Three markers in database order, with the first's title, snippet and position checked
		// exactly.
		assertEquals(3, map.getMarkers().size());
		Marker first = map.getMarkers().get(0);
		assertEquals("Conference centre", first.getTitle());
		assertEquals("Main entrance, Harbour Road", first.getSnippet());
		assertEquals(51.5033, first.getPosition().latitude, 1e-9);
		assertEquals(-0.1195, first.getPosition().longitude, 1e-9);
		assertEquals("Conference hotel", map.getMarkers().get(2).getTitle());
		// The camera is centred on this point at zoom 10.
		assertEquals(51.501, map.getCameraTarget().latitude, 1e-9);
		assertEquals(-0.116, map.getCameraTarget().longitude, 1e-9);
		assertEquals(10f, map.getCameraZoom(), 0f);
		// The floor buttons and More are hidden on the venue screen.
		for (int id : new int[] {R.id.exhibition, R.id.firstfloor, R.id.secondfloor, R.id.moreButton}) {
			assertEquals(View.GONE, venue.findViewById(id).getVisibility());
		}

		// Back starts FloorplanSelector and finishes the venue screen.
		assertEquals(FloorplanSelector.class.getName(), click(venue, R.id.backButton).getComponent().getClassName());
		assertTrue(venue.isFinishing());
	}

	@Test
	public void mapAndPdfPagesLoadOnlineAndLinksStayInTheView() throws Exception {
		// Mobile connected, so the map page loads its URL.
		network(true);
		WebView map = (WebView) TestSupport.start(click(selector(), R.id.mapButton)).findViewById(R.id.webview);
		assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("https://www.google.co.uk/maps/place/Hotel+Arts+Barcelona/"));
		// The WebView client returns true and loads the link itself, so links open inside the
		// view.
		assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "https://www.example.com/rooms"));
		assertEquals("https://www.example.com/rooms", shadowOf(map).getLastLoadedUrl());

		// A PDF page loads the Google Docs viewer with the file link appended as its url
		// parameter.
		Intent pdf = new Intent(RuntimeEnvironment.getApplication(), mapPageLayout.class);
		pdf.putExtra("id", "pdf").putExtra("link", "http://localhost:8765/files/venue-guide.pdf").putExtra("origin", "main");
		WebView viewer = (WebView) TestSupport.start(pdf).findViewById(R.id.webview);
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://localhost:8765/files/venue-guide.pdf",
				shadowOf(viewer).getLastLoadedUrl());
	}

	@Test
	public void offlineMapPageShowsTheDialogWhoseOkCloses() throws Exception {
		// With every network disconnected, the page shows the offline dialog instead of loading.
		network(false);
		Activity page = TestSupport.start(click(selector(), R.id.mapButton));
		String shown = TestSupport.screen(page);
		assertTrue(shown, shown.contains("dialog: Please try again later\nmessage: You need to be connected to the internet to view these pages.\n"));
		// Nothing was loaded while offline.
		assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// OK on the dialog finishes the page once the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	/**
	 * Robolectric's network infos have no type name, where a device's say WIFI or MOBILE, as
	 * mapPageLayout reads them; mobile is the connected one unless offline.
	 */
	private static void network(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			// Only two type names are written. WIFI is always left disconnected and MOBILE is
			// connected when online is true.
			boolean wifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
			// mTypeName is a private field of NetworkInfo with no setter, so it is written by
			// reflection.
			ReflectionHelpers.setField(ni, "mTypeName", wifi ? "WIFI" : "MOBILE");
			shadowOf(ni).setConnectionStatus(online && !wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Home's Maps button: the floor plan selector. */
	private static Activity selector() throws Exception {
		// Home is started first, and its Maps click yields the selector's intent.
		Activity home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), insightApp.class));
		return TestSupport.start(click(home, R.id.mapsButton));
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the click's posted work before reading the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
