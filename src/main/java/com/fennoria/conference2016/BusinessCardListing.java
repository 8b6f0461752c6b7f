/*
 * Shows the saved contacts as a list of "first last" names, read once from checklist.sqlite in
 * onCreate. The contacts array and the list positions share one order, so a tap looks up that
 * row's contactID and opens BusinessCard with it as the "contactID" extra. The back button starts
 * insightApp and ends this screen.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * Lists the saved business cards; a tap opens the card.
 */
public class BusinessCardListing extends ListActivity {

	/**
	 * Rows from getAllContacts, kept after the database is closed so that a tapped position can be
	 * mapped back to its contact.
	 */
	private String[][] contacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscardlisting);

		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		contacts = db.getAllContacts();
		db.close();

		String[] names = new String[contacts.length];
		for (int r = 0; r < contacts.length; r++) {
			names[r] = contacts[r][1] + " " + contacts[r][2];
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.textrow, names));

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(BusinessCardListing.this, insightApp.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, BusinessCard.class);
		// getAllContacts turned the ID into text, so it is parsed back and sent as an int.
		intent.putExtra("contactID", Integer.parseInt(contacts[position][0]));
		startActivity(intent);
	}
}
