/*
 * Shows the stored history for one chat ID, given as the "link" extra, and sends typed text over
 * the shared CommonUtilities.connection. A message is sent first, then written to history with who
 * set to "you". The list is then rebuilt from the database, so it shows the stored rows rather
 * than the typed text.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jivesoftware.smack.packet.Message;

/**
 * Chat with one contact: the history kept in checklist.sqlite and a field to send a message.
 */
public class HelloBubblesActivity extends ListActivity {

	/**
	 * Set once in onCreate; both the send handler and showHistory use it as the key.
	 */
	String chatID;
	EditText chatText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hellobubbles);

		// the contact's chat ID, e.g. event2016-5@chat-host.example
		Bundle extras = getIntent().getExtras();
		chatID = extras.getString("link");

		chatText = (EditText) findViewById(R.id.chatText);
		showHistory();

		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				String body = chatText.getText().toString();
				// Blank or spaces-only input sends nothing, while text with content is sent
				// untrimmed.
				if (body.trim().length() == 0)
					return;

				// Without a live connection nothing is sent or stored, and the typed text stays in
				// the field.
				if (CommonUtilities.connection == null || !CommonUtilities.connection.isConnected()) {
					Toast.makeText(HelloBubblesActivity.this, "The chat is not connected, please try again later.", Toast.LENGTH_SHORT).show();
					return;
				}

				Message msg = new Message(chatID, Message.Type.chat);
				msg.setBody(body);
				CommonUtilities.connection.sendPacket(msg);

				// kept in history as sent
				String date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.UK).format(Calendar.getInstance().getTime());
				DataBaseHelperChecklist db = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
				db.openDataBase();
				db.insertHistory(date, body, chatID, "you");
				db.close();

				chatText.setText("");
				showHistory();
			}
		});
	}

	// fills the list with the history of this chat ID
	private void showHistory() {
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		String[][] history = db.getHistory(chatID);
		db.close();

		String[] rows = new String[history.length];
		for (int r = 0; r < history.length; r++) {
			// Rows stored with who "you" show as "You"; every other row shows its chatID column as
			// the sender.
			String who = "you".equals(history[r][3]) ? "You" : history[r][2];
			rows[r] = history[r][0] + "  " + who + ": " + history[r][1];
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.textrow, rows));
		// Scrolls to the last row, the one stored most recently.
		getListView().setSelection(rows.length - 1);
	}
}
