/*
 * Loads the saved note into the text box in onCreate and writes the box back in onPause, so the
 * text is stored whenever the screen leaves the foreground.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

/**
 * The user's own notes, kept in the preferences between visits.
 */
public class notes extends Activity {

	SharedPreferences settings;
	EditText notesText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		notesText = (EditText) findViewById(R.id.notesText);
		notesText.setText(settings.getString("notes", ""));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// commit writes synchronously, so the note is stored before the next visit's onCreate
		// reads it.
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putString("notes", notesText.getText().toString());
		prefEditor.commit();
	}
}
