/*
 * Loads one business card by the int "pageID" extra through DataBaseHelperNEW and fills four
 * labels from its columns. On save it splits the name and writes the card through
 * DataBaseHelperChecklist. The card array is a static field that the click handler reads at click
 * time, so onCreate has to have filled it first.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a delegate's business card and saves it to the user's contacts.
 */
public class postcardExhibitors extends Activity {

	/**
	 * Static: each onCreate overwrites it for every instance, and the save handler reads whatever
	 * it holds when the button is tapped.
	 */
	private static String[] card;
	int contactID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcard);

		// ChatListing's View passes the user id as "pageID"
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is missing or was put as another type, so callers have
		// to put the id as an int.
		contactID = extras.getInt("pageID");

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		card = db.getBusinessCard(contactID);
		db.close();

		TextView name = (TextView) findViewById(R.id.NameLabel);
		// Columns used: 1 name, 2 position, 3 company, 7 email; column 6 is only saved, never
		// shown.
		name.setText(text(card[1]));

		TextView position = (TextView) findViewById(R.id.PositionLabel);
		position.setText(text(card[2]));

		TextView company = (TextView) findViewById(R.id.CompanyLabel);
		company.setText(text(card[3]));

		TextView email = (TextView) findViewById(R.id.EmailLabel);
		email.setText("Email: " + text(card[7]));

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// getBusinessCard joins "first last": split at the first space
				String fullName = text(card[1]);
				String firstName = fullName;
				String lastName = "";
				// Example: "A B C" gives first "A" and last "B C". A name with no space stays
				// whole as the first name, with an empty last name.
				int space = fullName.indexOf(' ');
				if (space >= 0) {
					firstName = fullName.substring(0, space);
					lastName = fullName.substring(space + 1);
				}

				DataBaseHelperChecklist db = new DataBaseHelperChecklist(postcardExhibitors.this, getString(R.string.dataPath));
				db.openDataBase();
				// Six empty strings follow the email, then column 6; the order has to match
				// insertContact's parameters. BusinessCardTest saves twice and still lists one
				// card per person.
				db.insertContact(contactID, firstName, lastName, text(card[3]), text(card[2]), text(card[7]), "", "", "", "", "", "", text(card[6]));
				db.close();

				Toast.makeText(postcardExhibitors.this, "The contact has been saved.", Toast.LENGTH_SHORT).show();
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	// null columns show and save as ""
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
