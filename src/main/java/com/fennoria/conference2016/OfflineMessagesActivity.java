/*
 * Reads every offline message from checklist.sqlite once in onCreate, in the order they were
 * stored. Each one is listed as its date, the sender's chat ID and the body.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Lists the chat messages received while the user was away.
 */
public class OfflineMessagesActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemessages);

		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		String[][] messages = db.getOfflineMessages();
		db.close();

		String[] rows = new String[messages.length];
		for (int r = 0; r < messages.length; r++) {
			// Each row is the date, two spaces, the chat ID, a colon and the body, as in "D  id:
			// text".
			rows[r] = messages[r][0] + "  " + messages[r][2] + ": " + messages[r][1];
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.textrow, rows));
	}
}
