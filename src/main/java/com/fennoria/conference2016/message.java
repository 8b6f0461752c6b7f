/*
 * Welcome screen: it reads the welcome row for the stored event id, shows one of its fields as
 * formatted text, and waits for the next button to move on to SponsorScreen.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class message extends Activity
{

	// ---------------------------------------------------------------------------------//
	// -------------------------------------Variables-----------------------------------//
	// ---------------------------------------------------------------------------------//

	protected boolean 				_active 		= true;
	protected int 					_dbDownloadTime = 4000;

	SharedPreferences 				settings;
	DataBaseHelperNEW 				db;
	DataBaseHelperContent 			dbCon;

	Intent							mainIntent;

	EditText 						memberID 		= null; 
	EditText 						input 			= null; 
	EditText 						pw 				= null; 
	TextView						welcome			= null;

	ImageButton						submitButton 	= null;
	ImageButton						noregButton 	= null;

	private static String[][] 		info;
	private static String[] 		agenda;


	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.message);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));
		dbCon = new DataBaseHelperContent(this,
				getString(R.string.dataPath));

		db.openDataBase();

		// The event id comes from the "releaseInfo" preferences and falls back to 1 when none has
		// been stored.
		String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));

		db.close();

		welcome = (TextView)findViewById(R.id.welcomeDefault);
		// Column 14 of the welcome row holds HTML; Html.fromHtml turns its markup into styled text
		// for the TextView.
		welcome.setText(Html.fromHtml(welcomeText[14]));

		// Moves forward and finishes, so Back cannot return here.
		ImageButton	nextButton 	= (ImageButton)findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Start the sponsor screen. */

				mainIntent = new Intent(message.this, SponsorScreen.class);
				message.this.startActivity(mainIntent);
				message.this.finish();	
			}	
		});

	}
}
