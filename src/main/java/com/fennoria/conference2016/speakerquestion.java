/*
 * Reads the page id string extra, looks up that page's title through DataBaseHelperNEW and shows
 * it. The send button builds an e-mail Intent, with the title in the subject and the typed
 * question as the body, and hands it to a chooser. The database is closed before any click, so
 * sending uses only the title and questionText fields.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A question about one page, sent as an e-mail.
 */
public class speakerquestion extends Activity {

	String title;
	EditText questionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakerquestion);

		// network passes the page id as a string
		Bundle extras = getIntent().getExtras();
		// parseInt throws NumberFormatException on a missing or non-numeric extra; with no extras
		// at all, getString throws NullPointerException first.
		Integer pageID = Integer.parseInt(extras.getString("pageID"));

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		title = db.getPageTitle(pageID);
		db.close();

		TextView titleInfo = (TextView) findViewById(R.id.titleInfo);
		titleInfo.setText(title);

		questionText = (EditText) findViewById(R.id.questionText);

		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@appmaker.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Question: " + title);
				email.putExtra(Intent.EXTRA_TEXT, questionText.getText().toString());
				// message/rfc822 limits the chooser to apps that handle e-mail.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});
	}
}
