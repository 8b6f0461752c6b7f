/*
 * Builds the home screen by binding each section button to an Intent made once in onCreate, so
 * every tap on a button starts that same Intent object. Menu sections go through TabGroupActivity,
 * with the first list's class name and a menu root id. User lists open NavigationFull with a role
 * id and a title. The remaining buttons start their screens directly, with few or no extras.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home: one button per section of the app.
 */
public class insightApp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Programme and Information are menu roots 1 and 2, listed inside a tab group
		open(R.id.programmeButton, group(left_L2.class, "1"));
		open(R.id.informationButton, group(right_L2.class, "2"));

		// Speakers and Sponsors are the users of roles 4 and 5, as left_L2 opens them
		open(R.id.speakersButton, users("4", "Speakers"));
		open(R.id.sponsorsButton, users("5", "Sponsors"));

		open(R.id.glanceButton, new Intent(this, AtAGlance.class));
		open(R.id.networkButton, new Intent(this, network.class));

		Intent meetings = new Intent(this, ChatBookingListing.class);
		// Here search is the string "0" with an empty searchResult, the same pair
		// ChatBookingListingTest's open passes; users() instead puts search as an int.
		meetings.putExtra("search", "0");
		meetings.putExtra("searchResult", "");
		open(R.id.meetingsButton, meetings);

		open(R.id.cardsButton, new Intent(this, BusinessCardListing.class));
		open(R.id.mapsButton, new Intent(this, FloorplanSelector.class));
		open(R.id.welcomeButton, new Intent(this, message.class));
	}

	private Intent group(Class<?> firstChild, String parentID) {
		Intent intent = new Intent(this, TabGroupActivity.class);
		intent.putExtra("firstChild", firstChild.getName());
		intent.putExtra("parentID", parentID);
		return intent;
	}

	/**
	 * search goes in as the int 1 while the other extras are strings, so the receiver has to read
	 * it with the int getter or it gets the default.
	 */
	private Intent users(String parentID, String title) {
		Intent intent = new Intent(this, NavigationFull.class);
		intent.putExtra("parentID", parentID);
		intent.putExtra("title", title);
		intent.putExtra("search", 1);
		intent.putExtra("searchString", "");
		return intent;
	}

	/**
	 * The Intent is final so the anonymous listener can capture it. A button id missing from the
	 * layout makes findViewById return null, and onCreate then throws.
	 */
	private void open(int buttonID, final Intent intent) {
		findViewById(buttonID).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}
}
