/*
 * Robolectric test that walks a business card through the app. A chat-list row's dialog opens
 * postcardExhibitors, whose save stores the card. Home's cards button then lists the saved cards,
 * a row opens BusinessCard, and delete returns to a refreshed listing. Two cards are saved in a
 * set order so the listing order and the contact ids can be checked. The click and idle helpers
 * run the main looper after each tap.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A delegate's card saved from the chat list's View, listed, shown and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

	@Test
	public void savedCardIsListedShownAndDeleted() throws Exception {
		TestSupport.downloadDatabases();
		Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChatListing.class);
		chatIntent.putExtra("search", "0").putExtra("searchResult", "");
		Activity chat = TestSupport.start(chatIntent);
		Activity postcard = null;
		// Rows are visited as 1 then 0, so after the loop postcard holds the card from row 0.
		for (int row : new int[] {1, 0}) { // Omar Castillo, then Lena Berg
			ListView chats = chat.findViewById(android.R.id.list);
			// performItemClick needs a row view; getView with a null convertView builds one from
			// the adapter.
			chats.performItemClick(chats.getAdapter().getView(row, null, chats), row, row);
			idle();
			// The dialog's positive button is what starts the card screen taken next.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			postcard = TestSupport.start(shadowOf(chat).getNextStartedActivity());
			// saved twice: the second save replaces the card
			postcard.findViewById(R.id.saveButton).performClick();
			postcard.findViewById(R.id.saveButton).performClick();
			assertEquals("The contact has been saved.", ShadowToast.getTextOfLatestToast());
		}
		String card = TestSupport.screen(postcard);
		// The expected text shows the screen format: one "text: " line per label, in view order.
		assertTrue(card, card.contains("text: Lena Berg\ntext: Consultant\ntext: Berg Consulting\ntext: Email: lena.berg@example.com\n"));

		Activity listing = TestSupport.start(click(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), insightApp.class)), R.id.cardsButton));
		ListView contacts = listing.findViewById(android.R.id.list);
		// Two rows after two saves each shows a repeat save did not add a second copy.
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals("Lena Berg", contacts.getAdapter().getItem(0));
		contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
		idle();

		Intent open = shadowOf(listing).getNextStartedActivity();
		// BusinessCard gets the card's id as the int contactID extra; 0 here would mean the extra
		// is missing.
		assertEquals(1, open.getIntExtra("contactID", 0));
		Activity businessCard = TestSupport.start(open);
		String shown = TestSupport.screen(businessCard);
		// web, social and about stay hidden
		assertTrue(shown, shown.startsWith("activity: BusinessCard\ntext: Lena Berg\ntext: Berg Consulting\ntext: Consultant\n"
				+ "text: Email: lena.berg@example.com\ntext: Phone: \ntext: Mobile: \ntext: Conference 2016\n"));

		// Delete starts a fresh BusinessCardListing, which now has one row without the deleted
		// card.
		Activity after = TestSupport.start(click(businessCard, R.id.deleteButton));
		assertEquals("The contact has been deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(BusinessCardListing.class, after.getClass());
		assertEquals(1, ((ListView) after.findViewById(android.R.id.list)).getAdapter().getCount());
		assertFalse(TestSupport.screen(after).contains("Lena"));

		// back to the earlier listing, still showing both rows: its second row is Omar's card
		contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
		idle();
		// Id 2 is the card that survived the delete, reached through the old listing's stale row.
		assertEquals(2, shadowOf(listing).getNextStartedActivity().getIntExtra("contactID", 0));
	}

	/**
	 * Returns the Intent the tap started, or null if it started none.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
