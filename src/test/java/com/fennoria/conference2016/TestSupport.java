package com.fennoria.conference2016;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the tests: a new device, the CMS stand-in's databases, and reading a screen. */
final class TestSupport {
	static final String DATA = "/data/data/com.fennoria.conference2016/";

	private TestSupport() {
	}

	/** Removes the app's files, as on a device where the app was never run. */
	static void freshDevice() {
		// listFiles gives null when the folder does not exist yet. Only direct entries are
		// removed, and File.delete returns false for a folder that still holds files.
		File[] files = new File(DATA).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Fetches the conference databases from the CMS stand-in, as SponsorScreen does. */
	static void downloadDatabases() throws Exception {
		// Cleared first, so files from an earlier test are never read.
		freshDevice();
		DownloadManager dm = new DownloadManager();
		dm.DownloadFromUrl(RuntimeEnvironment.getApplication().getString(R.string.newDatabaseURL), "database.sqlite");
		dm.DownloadFromUrl(RuntimeEnvironment.getApplication().getString(R.string.contentURL), "content.sqlite");
	}

	/** Another delegate's chat login, on the host the app connects to. */
	static Connection chatLogin(String login) throws Exception {
		Connection connection = new XMPPConnection(new ConnectionConfiguration("chatserver.example", 5222));
		connection.connect();
		connection.login(login, "CHAT_PASSWORD");
		return connection;
	}

	/**
	 * Sends a chat message to the app's user and runs the main looper until the app has kept it and
	 * shown its toast, then half a second more; checks that it is kept once, whole, in the history and
	 * in the offline messages, with one toast. Returns the offline messages.
	 */
	static String[][] receiveChat(Connection from, String to, String body) throws Exception {
		// Counted before sending, so only toasts caused by this message count.
		int toasts = ShadowToast.shownToastCount();
		Message message = new Message(to, Message.Type.chat);
		message.setBody(body);
		from.sendPacket(message);
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), DATA);
		String[][] history = {};
		String[][] offline = {};
		// At most 200 rounds of 50 ms, 10 s in all; once the message is kept and a toast shown, 10
		// more rounds, about 0.5 s, let a second copy or toast appear before the counts are
		// checked.
		for (int i = 0, after = 0; i < 200 && after < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			db.openDataBase();
			// History is keyed by the sender's bare address, the user without the resource after
			// "/".
			history = db.getHistory(StringUtils.parseBareAddress(from.getUser()));
			offline = db.getOfflineMessages();
			db.close();
			if (history.length > 0 && ShadowToast.shownToastCount() > toasts) {
				after++;
			}
		}
		assertEquals(1, ShadowToast.shownToastCount() - toasts);
		assertEquals("You have new chat messages", ShadowToast.getTextOfLatestToast());
		assertEquals(1, history.length);
		assertEquals(1, offline.length);
		assertEquals(body, history[0][1]);
		assertEquals(body, offline[0][1]);
		return offline;
	}

	/** Robolectric's ActivityGroup needs the sandbox activity flag off (NOTES.md). */
	static void allowActivityGroups() {
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static FEATURE_FLAGS so Flags answers from the fake, with the flag off.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Runs the main looper until the activity has started another one, or the time is up. */
	static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		// Checked before each idle, so an activity already started returns at once; null once the
		// time is up.
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	/** Starts the activity an intent names, as the system would. */
	static Activity start(Intent intent) throws ClassNotFoundException {
		// An intent without a component throws here, and a class that is not an Activity fails in
		// asSubclass.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity's name, its visible texts and the open dialog's title and message. */
	static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder("activity: " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), sb);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog: ").append(shadowOf(dialog).getTitle()).append("\n");
			sb.append("message: ").append(shadowOf(dialog).getMessage()).append("\n");
		}
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// A hidden view hides its whole subtree. Buttons are TextViews, so their labels are listed
		// too; empty texts are not.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("text: ").append(((TextView) view).getText()).append("\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
