package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as a new user meets it: the launcher fetches the databases from the CMS stand-in and
 * opens welcome with the Activation dialog. Also the README's start command, which prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherDownloadsDatabasesAndOpensWelcome() throws Exception {
		// No files, so the launcher has to download the databases itself.
		TestSupport.freshDevice();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = TestSupport.start(launch);
		// Waits up to 20 s; null means nothing was started.
		Intent next = TestSupport.waitForNextActivity(launcher, 20000);
		assertNotNull("the launcher opened nothing", next);
		Activity screen = TestSupport.start(next);
		String shown = TestSupport.screen(screen);
		// The printed screen is the output of the README's start command.
		System.out.println(shown);

		assertTrue(new File(TestSupport.DATA + "database.sqlite").exists());
		assertTrue(new File(TestSupport.DATA + "content.sqlite").exists());
		// downloadDatabases does not fetch this third file, and the folder was emptied above, so
		// it comes from the launcher.
		assertTrue(new File(TestSupport.DATA + "MHL_Content.sqlite").exists());
		assertTrue(launcher.isFinishing());
		assertEquals(welcome.class, screen.getClass());
		assertTrue(shown, shown.contains("text: Welcome to the conference."));
		assertTrue(shown, shown.contains("dialog: Activation\nmessage: Please enter the e-mail address you registered with to activate the app."));
	}
}
