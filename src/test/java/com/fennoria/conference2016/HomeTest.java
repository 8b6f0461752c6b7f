/*
 * Clicks each home screen button and checks the class and extras of the activity it starts against
 * a table. Each row holds a button id, the expected activity class, then extra name and value
 * pairs. Values are compared with equals, so their types matter: "search" is the Integer 1 for
 * speakers but the String "0" for meetings.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home (insightApp): every button opens its section with the extras its screen reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void eachButtonOpensItsSection() {
		// button, screen, then extra name and value pairs
		Object[][] buttons = {
				{ R.id.programmeButton, TabGroupActivity.class, "firstChild", left_L2.class.getName(), "parentID", "1" },
				{ R.id.informationButton, TabGroupActivity.class, "firstChild", right_L2.class.getName(), "parentID", "2" },
				{ R.id.speakersButton, NavigationFull.class, "parentID", "4", "title", "Speakers", "search", 1, "searchString", "" },
				{ R.id.sponsorsButton, NavigationFull.class, "parentID", "5", "title", "Sponsors", "search", 1, "searchString", "" },
				{ R.id.glanceButton, AtAGlance.class },
				{ R.id.networkButton, network.class },
				{ R.id.meetingsButton, ChatBookingListing.class, "search", "0", "searchResult", "" },
				{ R.id.cardsButton, BusinessCardListing.class },
				{ R.id.mapsButton, FloorplanSelector.class },
				{ R.id.welcomeButton, message.class } };
		// setup runs create, start and resume, so the buttons are wired before they are clicked.
		Activity home = Robolectric.buildActivity(insightApp.class).setup().get();
		for (Object[] b : buttons) {
			home.findViewById((Integer) b[0]).performClick();
			// Taking each started intent off the queue means the next round sees only its own
			// click's intent.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			// Pairs start at index 2 and step by 2, so b[i] is the extra's name and b[i + 1] its
			// expected value.
			for (int i = 2; i < b.length; i += 2) {
				assertEquals(b[1] + " " + b[i], b[i + 1], next.getExtras().get((String) b[i]));
			}
		}
	}
}
