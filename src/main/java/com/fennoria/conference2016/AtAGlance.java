/*
 * Serves as a menu screen whose buttons lead to the home screen, notes, an in-app web profile page
 * and a refreshed personal agenda. The agenda button starts the nested refreshDB task, which
 * downloads three SQLite files in the background and then, on the UI thread, rebuilds the agenda
 * rows in the checklist database from sessions and from meetings where the user is origin or
 * approver. Every database query is keyed by the user's bcID from the "releaseInfo" preferences.
 * Once the rebuild is done, the task opens MyAgendaListing and closes this screen.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AtAGlance extends Activity {

    /**
     * Holds the rows from the last getPageText call; only row 0 is read, and from it columns 3,
     * 13, 14 and 15.
     */
    String[][] info;
    String identifier;

    private ImageButton agendaButton;
    private ImageButton notesButton;
    private ImageButton profileButton;
    private ImageButton tuesday;

    private ImageButton backButton;
    SharedPreferences settings;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ataglance);
        // The "releaseInfo" file supplies bcID, bcToken and eventID.
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Home is opened as a new activity and this one is finished, so this screen is not
                // kept on the back stack.
                Intent intent = new Intent(AtAGlance.this, insightApp.class);
                startActivity(intent);
                finish();
            }
        });

        agendaButton = (ImageButton) findViewById(R.id.abstractdoc);
        agendaButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The download runs on a background thread; the agenda is read once it is done.
                new refreshDB().execute();

            }

        });

        notesButton = (ImageButton) findViewById(R.id.presentation);
        notesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AtAGlance.this, notes.class);
                startActivity(intent);
                finish();
            }

        });

        profileButton = (ImageButton) findViewById(R.id.guidelines);
        profileButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AtAGlance.this, whatsOn.class);
                intent.putExtra("id", "twitter");
                // If a key is missing from preferences, the URL gets bcID 0, token "off" and
                // eventID 1. This screen is not finished, so back returns here.
                intent.putExtra("link", getString(R.string.cmsurl) + "/user/edit-api/" + settings.getInt("bcID", 0) + "/web?userAPIKey=" + settings.getString("bcToken", "off") + "&eventID=" + settings.getInt("eventID", 1));

                startActivity(intent);
            }

        });


        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Back goes explicitly to insightApp and finishes, instead of returning to whatever screen
     * opened this one.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(AtAGlance.this, insightApp.class);
        startActivity(intent);
        finish();
    }

    private class refreshDB extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String status = "error";
            try
            {


                // The three files download one after another; an exception in one skips those
                // after it.
                DownloadManager dm = new DownloadManager();
                dm.DownloadFromUrl(getString(R.string.databaseURL),"MHL_Content.sqlite");
                dm.DownloadFromUrl(getString(R.string.contentURL),"content.sqlite");
                dm.DownloadFromUrl(getString(R.string.newDatabaseURL),"database.sqlite");

                // "success" is set only if all three downloads finish without an exception.
                // onPostExecute ignores the result and reads whatever the downloads left.
                status = "success";
            }
            catch (Exception ex ) {

            }

            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            // Runs on the UI thread, so all the database reads and writes below block the screen
            // until the listing opens.
            DataBaseHelperNEW dbContent = new DataBaseHelperNEW(AtAGlance.this, getString(R.string.dataPath));
            dbContent.openDataBase();
            // Session ids come back as strings and are each parsed with Integer.parseInt; a
            // non-numeric id throws and ends the task.
            String[] result = dbContent.getPersonalAgenda(settings.getInt("bcID", 0));

            DataBaseHelperChecklist db = new DataBaseHelperChecklist(AtAGlance.this, getString(R.string.dataPath));
            db.openDataBase();
            for (int r = 0 ; r < result.length ; r++) {
                info = dbContent.getPageText(Integer.parseInt(result[r]));
                String newDate = "";
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                String outputPattern = "dd MMM yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
                try {

                    // Column 14 is expected as "yyyy-MM-dd HH:mm:ss" and is reformatted as day,
                    // abbreviated English month and year; if parsing fails, newDate stays empty
                    // and the row is still written.
                    Date date = inputFormat.parse(info[0][14]);
                    newDate = outputFormat.format(date);

                }
                catch (Exception pe) {
                }

                // Each session is deleted before it is inserted again, so repeated refreshes do
                // not duplicate it. substring(11,16) keeps the "HH:mm" part of a "yyyy-MM-dd
                // HH:mm:ss" value, and a value shorter than 16 characters throws. Single quotes
                // are doubled, the escaping used inside SQL string literals.
                if (info[0] != null) {
                    db.deleteAgenda(Integer.parseInt(result[r]));
                    db.insertAgenda(Integer.parseInt(result[r]), info[0][14].replace("'", "''").substring(11,16).trim(), info[0][13].replace("'", "''").substring(11,16).trim(), newDate, "session", info[0][3].replace("'", "''"), info[0][15].trim().replace("'", "''"), "","");
                }
            }

            // Meeting rows are cleared in one call and then rebuilt from both lists below, whereas
            // sessions are replaced one id at a time.
            db.deleteMeetingBookingAgendas();
            // Each meeting row uses column 0 as id, 1 and 2 as timestamps cut to "HH:mm", and 4, 5
            // and 6 as text; column 3 is not read.
            String[][] meetingResult = dbContent.getOriginMeeting(settings.getInt("bcID", 0));

            for (int r = 0 ; r < meetingResult.length ; r++) {
                String newDate = "";
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                String outputPattern = "dd MMM yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
                try {

                    Date date = inputFormat.parse(meetingResult[r][1]);
                    newDate = outputFormat.format(date);

                }
                catch (Exception pe) {
                }


                if (meetingResult[r][0] != null) {
                    db.insertAgenda(Integer.parseInt(meetingResult[r][0]), meetingResult[r][1].replace("'", "''").substring(11,16).trim(), meetingResult[r][2].replace("'", "''").substring(11,16).trim(), newDate, "session", "Meeting", meetingResult[r][4].trim().replace("'", "''"), meetingResult[r][5].replace("'", "''"), meetingResult[r][6].replace("'", "''"));
                }
            }

            // Same conversion as the origin loop, applied to meetings where this user is the
            // approver.
            meetingResult = dbContent.getApproverMeeting(settings.getInt("bcID", 0));

            for (int r = 0 ; r < meetingResult.length ; r++) {
                String newDate = "";
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                String outputPattern = "dd MMM yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
                try {

                    Date date = inputFormat.parse(meetingResult[r][1]);
                    newDate = outputFormat.format(date);

                }
                catch (Exception pe) {
                }


                if (meetingResult[r][0] != null) {
                    db.insertAgenda(Integer.parseInt(meetingResult[r][0]), meetingResult[r][1].replace("'", "''").substring(11,16).trim(), meetingResult[r][2].replace("'", "''").substring(11,16).trim(), newDate, "session", "Meeting", meetingResult[r][4].trim().replace("'", "''"), meetingResult[r][5].replace("'", "''"), meetingResult[r][6].replace("'", "''"));
                }
            }
            // Both helpers are closed before leaving, because this task opened them.
            db.close();

            dbContent.close();
            // The listing gets level 2 and a fixed date extra, and this screen finishes, so back
            // from the listing does not return here.
            Intent intent = new Intent(AtAGlance.this, MyAgendaListing.class);
            intent.putExtra("level", 2);
            intent.putExtra("date", "21 Nov 2016");
            startActivity(intent);
            finish();
        }



    }

}
