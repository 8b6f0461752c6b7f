/*
 * Drives the network, question and message screens through Robolectric, always starting from a
 * freshly downloaded database and the home screen (insightApp). Each test clicks a button, reads
 * the intent that the click started, and sometimes starts that intent as a real activity to
 * inspect the next screen. click() removes the started intent from the activity's queue, so each
 * click must be read before the next one. The network buttons also write a "tweet" int into the
 * "releaseInfo" preferences, which the link test checks after every click.
 */
package com.fennoria.conference2016;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** network's links, the speaker question and the event message, each opened from home. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Test
	public void linkButtonsOpenTheirMenuLinksWithTheTweetFlag() throws Exception {
		TestSupport.downloadDatabases();
		// network runs on its own, without a parent, as home opens it
		Activity network = TestSupport.start(click(home(), R.id.networkButton));
		assertNull(network.getParent());
		int[] buttons = {R.id.feedback, R.id.twitter, R.id.linkedin, R.id.facebook, R.id.voting};
		String[] links = {"https://www.example.com/feedback", "https://twitter.com/fennoriaconf",
				"https://www.linkedin.com/company/fennoriaconf", "https://www.facebook.com/fennoriaconf",
				"https://www.example.com/voting"};
		int[] tweet = {0, 1, 0, 0, 0};
		// Each button is paired by index with its expected link and tweet flag, so the three
		// arrays must stay the same length and in the same order.
		for (int b = 0; b < buttons.length; b++) {
			Intent next = click(network, buttons[b]);
			assertEquals(whatsOn.class.getName(), next.getComponent().getClassName());
			assertEquals(links[b], next.getStringExtra("link"));
			// The flag persists between clicks, so this check is per button: after twitter writes
			// 1, linkedin must write 0 again, and any button that skipped the write would leave
			// the previous value and fail. The -1 default also fails if no value was ever stored.
			assertEquals(links[b], tweet[b], network.getSharedPreferences("releaseInfo", 0).getInt("tweet", -1));
		}
		// Clicking twitter a second time yields a fresh intent, and starting it shows that the
		// link page loads exactly that URL into its WebView.
		Activity page = TestSupport.start(click(network, R.id.twitter));
		assertEquals(links[1], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		Intent chat = click(network, R.id.chat);
		assertEquals(ChatListing.class.getName(), chat.getComponent().getClassName());
		// The chat listing is opened with the search extra "0".
		assertEquals("0", chat.getStringExtra("search"));
		// The back button returns to home and also finishes the network screen.
		assertEquals(insightApp.class.getName(), click(network, R.id.backButton).getComponent().getClassName());
		assertTrue(network.isFinishing());
	}

	@Test
	public void questionIsSentAsAnEmailAboutThePage() throws Exception {
		TestSupport.downloadDatabases();
		// Chains three starts: home, then the network screen, then the question screen.
		Activity question = TestSupport.start(click(TestSupport.start(click(home(), R.id.networkButton)), R.id.question));
		// screen() writes each text as "text: " plus the text plus "\n", so including the newline
		// requires a view whose whole text is the title.
		assertTrue(TestSupport.screen(question).contains("text: Ask the speakers\n"));
		((EditText) question.findViewById(R.id.questionText)).setText("Will the slides be shared?");

		// Send wraps an ACTION_SEND email in a chooser, and the subject is "Question: " followed
		// by the page title shown above.
		Intent chooser = click(question, R.id.sendButton);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"support@appmaker.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Question: Ask the speakers", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Will the slides be shared?", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void messageShowsTheShortDescriptionAndNextOpensSponsorScreen() throws Exception {
		TestSupport.downloadDatabases();
		Activity message = TestSupport.start(click(home(), R.id.welcomeButton));
		String shown = TestSupport.screen(message);
		assertTrue(shown, shown.contains("text: Fennoria Conference 2016 takes place on 21 November 2016.\n"));

		// Next leads to SponsorScreen and finishes the message screen.
		Intent next = click(message, R.id.nextButton);
		assertEquals(SponsorScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(message.isFinishing());
	}

	/**
	 * Builds a new home activity each time, with no shared state between calls.
	 */
	private static Activity home() throws Exception {
		return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), insightApp.class));
	}

	/**
	 * Idling the main looper runs any work the click posted, so intents started from posted tasks
	 * are caught. getNextStartedActivity returns null if nothing was started.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
