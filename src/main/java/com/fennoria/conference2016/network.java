/*
 * Hub screen of social and interactive buttons. Five of them look up an external URL by menu item
 * id in the local database and open whatsOn with it, first writing a "tweet" flag to the
 * "releaseInfo" preferences. The question button opens speakerquestion for page 23, and chat opens
 * ChatListing. Chat, the logo, the back button and system Back all finish this screen, and the
 * logo and Back both go to insightApp.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class network extends Activity {

	private ImageButton backButton;
	private ImageButton feedbackButton;
	private ImageButton chatButton;
	SharedPreferences settings;
	String[] 		welcomeText;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));

		db.openDataBase();

		// Loads the welcome row for the stored event id, defaulting to 1 when none is stored.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));

		db.close();

		chatButton = (ImageButton) findViewById(R.id.chat);
		chatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Starts the chat list with no search ("0" and an empty result) and finishes, so
				// Back from chat does not land here.
				Intent intent = new Intent(network.this, ChatListing.class);
				intent.putExtra("search","0");
				intent.putExtra("searchResult","");
				startActivity(intent);	
				finish();
			}
		});

		feedbackButton = (ImageButton) findViewById(R.id.feedback);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The database is opened with the parent activity as context and stays open until
				// the intent is built, because the URL is read while the extras are filled.
				DataBaseHelperNEW db = new DataBaseHelperNEW(network.this.getParent(), getString(R.string.dataPath));

				db.openDataBase();

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				// commit() writes synchronously, so the flag is stored before whatsOn starts. Only
				// the twitter button writes 1; feedback, facebook, linkedin and voting write 0.
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("tweet", 0);
				prefEditor.commit();

				Intent intent = new Intent(network.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				// Menu item 13 supplies the feedback URL; the other buttons use 14 for twitter, 16
				// for facebook, 15 for linkedin and 9 for voting.
				intent.putExtra("link", db.getMenuItemExternalURL(13));
				startActivity(intent);	

				db.close();

			}	
		});

		ImageButton twitterButton = (ImageButton) findViewById(R.id.twitter);
		twitterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(network.this.getParent(), getString(R.string.dataPath));

				db.openDataBase();

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("tweet", 1);
				prefEditor.commit();

				Intent intent = new Intent(network.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				// Each whatsOn launch here sends the "id" extra "twitter", whichever button was
				// pressed; only the link and the stored flag differ.
				intent.putExtra("link", db.getMenuItemExternalURL(14));
				startActivity(intent);	

				db.close();

			}	
		});

		ImageButton facebookButton = (ImageButton) findViewById(R.id.facebook);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(network.this.getParent(), getString(R.string.dataPath));

				db.openDataBase();

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("tweet", 0);
				prefEditor.commit();

				Intent intent = new Intent(network.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", db.getMenuItemExternalURL(16));
				startActivity(intent);	

				db.close();
			}	
		});

		ImageButton linkedInButton = (ImageButton) findViewById(R.id.linkedin);
		linkedInButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(network.this.getParent(), getString(R.string.dataPath));

				db.openDataBase();

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("tweet", 0);
				prefEditor.commit();

				Intent intent = new Intent(network.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", db.getMenuItemExternalURL(15));
				startActivity(intent);	

				db.close();
			}	
		});

		ImageButton questionButton = (ImageButton) findViewById(R.id.question);
		questionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent intent = new Intent(network.this, speakerquestion.class);
				// The question screen always gets page id "23" as a string extra.
				intent.putExtra("pageID","23");
				startActivity(intent);

			}	
		});

		ImageButton votingButton = (ImageButton) findViewById(R.id.voting);
		votingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(network.this.getParent(), getString(R.string.dataPath));

				db.openDataBase();

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("tweet", 0);
				prefEditor.commit();

				Intent intent = new Intent(network.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", db.getMenuItemExternalURL(9));
				startActivity(intent);	

				db.close();
			}	
		});

		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The logo opens insightApp and finishes this screen, the same result as Back.
				Intent intent = new Intent(network.this, insightApp.class);
				startActivity(intent);	
				finish();
			}	
		});


		backButton 	= (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();	
			}	
		});

	}
	// ---------------------------------------------------------------------------------//
	// --------------Back button returns to insightApp----------------------------------//
	// ---------------------------------------------------------------------------------//

	@Override
	public void onBackPressed() {
		// Back always starts insightApp and finishes this screen rather than returning to whatever
		// opened it.
		Intent intent = new Intent(this, insightApp.class);
		startActivity(intent);
		finish();
	}
}
