// Stand-in for aSmack's SmackAndroid (Android additions to Smack, not served; the rest of Smack is
// the real 3.2.1): readies Smack for the device.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private SmackAndroid() {
	}

	public static void init(Context context) {
		// Smack 3's default debugger is a Swing window and fails without a display; the console
		// one writes the traffic to standard output instead.
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
	}
}
