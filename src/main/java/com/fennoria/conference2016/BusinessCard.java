/*
 * Shows one saved contact, looked up in the checklist database by the "contactID" intent extra, on
 * a business-card layout. Only the name, company, position, email, phone and mobile lines stay
 * visible, while the other labels are filled but hidden. The back and delete buttons both return
 * to BusinessCardListing, and delete first removes the contact from the database.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class BusinessCard extends Activity {

    int contactID;
    /**
     * This field is static, so it is shared by every instance and overwritten each time onCreate
     * runs.
     */
    private static String[] contactDetails;

    TextView _name = null;
    TextView _company = null;
    TextView _position = null;
    TextView _email = null;
    TextView _phone = null;
    TextView _mobile = null;
    TextView _web = null;
    TextView _twitter = null;
    TextView _facebook = null;
    TextView _linkedin = null;
    TextView _about = null;

    private DataBaseHelperChecklist db;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesscard);


        /* Retrieve contact id from previous activity */
        Bundle extras = getIntent().getExtras();
        // If the intent has no extras at all, getExtras returns null and this line throws; a
        // bundle without the key yields 0.
        contactID = extras.getInt("contactID");


        db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
        db.openDataBase();
        // Indexes 0–3 and 5–12 of the returned array are shown below; index 4 is never read.
        contactDetails = db.getContacts(contactID);

        db.close();


        _name = (TextView) findViewById(R.id.NameLabel);
        _name.setText(contactDetails[0] + " " + contactDetails[1]);

        _company = (TextView) findViewById(R.id.CompanyLabel);
        _company.setText(contactDetails[2]);

        _position = (TextView) findViewById(R.id.PositionLabel);
        _position.setText(contactDetails[3]);

        _email = (TextView) findViewById(R.id.EmailLabel);
        _email.setText("Email: " + contactDetails[5]);

        _phone = (TextView) findViewById(R.id.PhoneLabel);
        _phone.setText("Phone: " + contactDetails[6]);

        _mobile = (TextView) findViewById(R.id.MobileLabel);
        _mobile.setText("Mobile: " + contactDetails[7]);

        _web = (TextView) findViewById(R.id.WebLabel);
        _web.setText("Web: " + contactDetails[8]);
        // Web, Twitter, Facebook, LinkedIn and About are given text but set to GONE, so they take
        // no space on screen.
        _web.setVisibility(View.GONE);

        _twitter = (TextView) findViewById(R.id.TwitterLabel);
        _twitter.setText("Twitter: http://twitter.com/" + contactDetails[9]);
        _twitter.setVisibility(View.GONE);

        _facebook = (TextView) findViewById(R.id.FacebookLabel);
        _facebook.setText("Facebook: http://facebook.com/" + contactDetails[10]);
        _facebook.setVisibility(View.GONE);

        _linkedin = (TextView) findViewById(R.id.LinkedInLabel);
        _linkedin.setText("LinkedIn: http://linkedin.com/in/" + contactDetails[11]);
        _linkedin.setVisibility(View.GONE);

        _about = (TextView) findViewById(R.id.AboutLabel);
        _about.setText("About: \n\n " + contactDetails[12]);
        _about.setVisibility(View.GONE);


        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The listing is started without finish, so this card stays on the back stack
                // beneath it.
                Intent intent = new Intent(BusinessCard.this, BusinessCardListing.class);
                startActivity(intent);
            }
        });

        ImageButton deleteButton = (ImageButton) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A new helper is opened because the one from onCreate was already closed.
                db = new DataBaseHelperChecklist(BusinessCard.this, getString(R.string.dataPath));
                db.openDataBase();
                db.deleteContacts(contactID);
                db.close();
                Toast.makeText(BusinessCard.this, "The contact has been deleted.", Toast.LENGTH_SHORT).show();
                // After the delete this activity is not finished, so pressing back from the
                // listing shows this card again with the deleted contact's details.
                Intent intent = new Intent(BusinessCard.this, BusinessCardListing.class);
                startActivity(intent);

            }
        });


    }

}
