/*
 * Shows a welcome screen on launch and sends the user on to the insightApp activity, with a login
 * dialog first for anyone not yet activated. The "releaseInfo" preferences hold the state shared
 * by every step: "memberID" picks the branch, and "opening" decides whether the welcome screen is
 * finished once insightApp starts. A known user gets a greeting and, after _dbDownloadTime
 * milliseconds, moves on. A new user must enter a login and passcode that match a row from
 * DataBaseHelperNEW.getUserInfo. On a match the user's details are saved to preferences, their
 * sessions and meetings are copied into the checklist database, and a background task reports chat
 * and registration status to the CMS and opens a chat connection.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.SmackAndroid;

public class welcome extends Activity {
    DataBaseHelperNEW db;
    DataBaseHelperContent dbCon;
    Intent mainIntent;
    SharedPreferences settings;
	
	/**
	 * Only read by the wait loop in DownloadFilesTask; while true, each 100 ms sleep counts toward
	 * the wait.
	 */
	protected boolean _active = true;
    /**
     * Milliseconds; used as the Handler delay in onCreate and as the wait limit in
     * DownloadFilesTask, so changing it changes both.
     */
    protected int _dbDownloadTime = 4000;
    EditText memberID = null;
    EditText input = null;
    EditText pw = null;
    TextView welcomeDefault = null;
    ImageButton submitButton = null;
    ImageButton noregButton = null;
    /**
     * Holds the page-text rows of the last session loaded in the agenda loop of the login handler;
     * it is overwritten on each pass.
     */
    private static String[][] info;
    private static String[] agenda;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
       
        setContentView(R.layout.welcome);
        
        // Every preference key this class reads or writes lives in this one private file.
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    	
    	db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
    	dbCon = new DataBaseHelperContent(this,getString(R.string.dataPath)); 
    	db.openDataBase();
    	
    	// Falls back to event 1 when no eventID has been stored; index 0, 10 and 12 of the result
    	// are read below.
    	String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID",1));
        
        db.close();
    	
    	welcomeDefault = (TextView)findViewById(R.id.welcomeDefault);
    	memberID = (EditText)findViewById(R.id.membershipID);
    	submitButton = (ImageButton)findViewById(R.id.submitbutton);
    	noregButton = (ImageButton)findViewById(R.id.noregbutton);

    	// "yes" is written only after a successful login in dialogBox, so this branch is the
    	// returning-user path.
    	if(settings.getString("memberID", "no").equals("yes")){
    		memberID.setVisibility(View.GONE);
    		submitButton.setVisibility(View.GONE);
    		noregButton.setVisibility(View.GONE);
    		
    		String both = "";
    		
    		// The value "off" gives a plain greeting; any other value gives an h2 heading with
    		// welcomeText[10] appended straight after the user's name.
    		if(welcomeText[0].equals("off")){
    			both = "Welcome "+settings.getString("userName","none");
    		}
    		else{
    			both = "<h2>Welcome "+settings.getString("userName","none")+welcomeText[10]+"</h2>";
    		}
    		welcomeDefault.setText(Html.fromHtml(both));
    	
    	// Waits _dbDownloadTime ms (4000 by default) on the main thread before moving on, so the
    	// greeting stays visible that long.
    	new Handler().postDelayed(new Runnable(){
            public void run() {
            	new DownloadFilesTask().execute();     	
            	// The welcome screen is finished only when "opening" is already "yes"; on the
            	// first pass it stays on the back stack under insightApp.
            	if(settings.getString("opening", "no").equals("yes")){
            	startActivity(new Intent(welcome.this,insightApp.class));
        		// close this activity
        		finish();
					}	
				else{
				  // Records that the first opening has happened, so the next launch takes the
				  // finish branch above.
				  SharedPreferences.Editor prefEditor = settings.edit();
				  prefEditor.putString("opening", "yes");
				  prefEditor.commit();
    			  	startActivity(new Intent(welcome.this, insightApp.class));
				}
            }
        }, _dbDownloadTime);
    	}
    	else{
    		// New users see no inline form; the fields are hidden and the login happens entirely
    		// in the dialog.
    		submitButton.setVisibility(View.GONE);
    		noregButton.setVisibility(View.GONE);
    		memberID.setVisibility(View.GONE);
			welcomeDefault.setText("Welcome to the conference.");
			dialogBox(welcomeText[12]);
    	}	
    	// Leaves an open helper in db once onCreate returns; the login handler replaces it with a
    	// new one before use.
    	db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
    	db.openDataBase();
    }
    
    
    /**
     * Builds and shows the activation dialog; both Cancel and a failed login call this method
     * again with the same message, so the dialog comes back until a login succeeds.
     */
    public void dialogBox(final String message){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Activation");  
    	alert.setIcon(R.drawable.icon);
    	alert.setMessage(message);  
    	// Set an EditText view to get user input 
    	input = new EditText(this);
    	input.setHint("Your login");
    	input.setLines(1);
    	
    	pw = new EditText(this);
    	pw.setHint("Your passcode");
    	pw.setLines(1);
    	
    	// Stacks the login field above the passcode field, since AlertDialog takes only one custom
    	// view.
    	LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(input);
        ll.addView(pw);
    	
    	alert.setView(ll);
    	
    	// On success the order is: save preferences, copy the agenda, start chat registration,
    	// then mark "opening" and start insightApp.
    	alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {        		
    			db = new DataBaseHelperNEW(welcome.this,getString(R.string.dataPath));
    			db.openDataBase();
    			
    	            
    			// The login is lowercased and trimmed before lookup, so "  User1 " and "user1"
    			// find the same row; the passcode is only trimmed, so its case must match.
    			String[] welcomeText = db.getUserInfo(input.getText().toString().toLowerCase().trim());
        		db.close();
    	            
    	            
	            // the passcode is the user's userAPIKey, the token the CMS takes for this user
	            if(welcomeText[0] != null && pw.getText().toString().trim().equals(welcomeText[8])){
	            	
	            	// Maps result columns to preference keys; later code reads bcID, bcToken and
	            	// chatIDLogin back from these preferences rather than from the result array.
	            	SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("userName", welcomeText[0]+" "+welcomeText[1]);
					prefEditor.putString("firstname", welcomeText[0]);
					prefEditor.putString("lastname", welcomeText[1]);
					prefEditor.putString("userEmail", welcomeText[2]);
					prefEditor.putString("userLogin", welcomeText[5]);
					prefEditor.putString("bcToken", welcomeText[8]);
					prefEditor.putString("chatIDComplete", welcomeText[4]);
					prefEditor.putString("userType", welcomeText[10]);
					// welcomeText[3] and welcomeText[7] must be decimal integers, since parseInt
					// throws NumberFormatException otherwise.
					prefEditor.putInt("bcID", Integer.parseInt(welcomeText[3]));
					// Keeps the part before the first "@", e.g. "user42@host" becomes "user42".
					prefEditor.putString("chatIDLogin", welcomeText[4].split("@")[0]);
					prefEditor.putString("memberID", "yes");
					prefEditor.putString("chatAdd", "yes");
					prefEditor.putString("registered", "yes");
					prefEditor.putInt("delegateID", Integer.parseInt(welcomeText[7]));
					prefEditor.commit();
									
									// The helper was closed just after the lookup, so it is
									// reopened here for the agenda queries.
									db.openDataBase();
									String[] result = db.getPersonalAgenda(settings.getInt("bcID",0));
									
									DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(welcome.this,getString(R.string.dataPath));
									dbC.openDataBase();
									// Joins 13 caret-separated fields in the same order as the
									// arguments to insertPersonalDetails, with empty fields left
									// as "^^" and "NA" last.
									String qrString = welcomeText[0]+"^"+welcomeText[1]+"^"+welcomeText[9]+"^"+welcomeText[11]+"^^"+welcomeText[2]+"^"+welcomeText[12]+"^^^^^"+welcomeText[13]+"^NA";
									dbC.insertPersonalDetails(welcomeText[0],welcomeText[1],welcomeText[9],welcomeText[11],"",welcomeText[2],welcomeText[12],welcomeText[13],"","","","","",qrString);
									
									String	 dateString = "";
									String inputPattern = "yyyy-MM-dd HH:mm:ss";
							        String outputPattern = "dd MMM yyyy";
							        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
							        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);

							        
							        
									
									// Each entry of result is a session id as text; parseInt turns
									// it back into a number for the page-text query and the agenda
									// row.
									for(int r = 0;r < result.length;r++){
								
										// This local db shadows the field, so the field helper
										// opened before the loop stays open for the meeting
										// queries after it.
										DataBaseHelperNEW db = new DataBaseHelperNEW(welcome.this,getString(R.string.dataPath));		
										//open the database
										db.openDataBase();
										//load the page text of this session
										info = db.getPageText(Integer.parseInt(result[r]));
										db.close();
										
										dateString = "";
							        	inputPattern = "yyyy-MM-dd HH:mm:ss";
								        outputPattern = "dd MMM yyyy";
								         inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
								         outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);
							        	    
							        	    // Turns column 14 into "dd MMM yyyy"; if parsing fails
							        	    // the exception is swallowed and the row is stored
							        	    // with an empty date.
							        	    try {
							        	      Date date = inputFormat.parse(info[0][14]);
							        	      dateString = outputFormat.format(date);
							        	      
							        	    } catch (Exception e) {
							        	    }
										
										if(info[0]!=null){
											// substring(11,16) takes the HH:mm part of a
											// "yyyy-MM-dd HH:mm:ss" value, e.g. one ending
											// "09:30:00" gives "09:30"; replace doubles each
											// apostrophe, e.g. "O'Neil" becomes "O''Neil".
											dbC.insertAgenda(Integer.parseInt(result[r]),info[0][14].replace("'","''").substring(11,16).trim(),info[0][13].replace("'","''").substring(11,16).trim(),dateString,"session",info[0][3].replace("'","''"),info[0][15].trim().replace("'","''"),"","");
										}
									}
									
									// Meetings the user set up are stored like sessions, with the
									// title "Meeting"; columns 1 and 2 give the times, and 4 to 6
									// fill the last three fields.
									String[][] meetingResult = db.getOriginMeeting(settings.getInt("bcID",0));
									
									for(int r = 0;r < meetingResult.length;r++){
										
										dateString = "";
										inputPattern = "yyyy-MM-dd HH:mm:ss";
								        outputPattern = "dd MMM yyyy";
								         inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
								         outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);
							        	    
							        	    try {
							        	      Date date = inputFormat.parse(meetingResult[r][1]);
							        	      dateString = outputFormat.format(date);
							        	      
							        	    } catch (Exception e) {
							        	    }
								
										if(meetingResult[r][0]!=null){
											dbC.insertAgenda(Integer.parseInt(meetingResult[r][0]),meetingResult[r][1].replace("'","''").substring(11,16).trim(),meetingResult[r][2].replace("'","''").substring(11,16).trim(),dateString,"session","Meeting",meetingResult[r][4].trim().replace("'","''"),meetingResult[r][5].replace("'","''"),meetingResult[r][6].replace("'","''"));
										}
									}
									// Same conversion for meetings where the user is the approver;
									// a meeting the user both set up and approves is handled by
									// each loop.
									meetingResult = db.getApproverMeeting(settings.getInt("bcID",0));
									
									for(int r = 0;r < meetingResult.length;r++){
										dateString = "";
										inputPattern = "yyyy-MM-dd HH:mm:ss";
								        outputPattern = "dd MMM yyyy";
								         inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
								         outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);
							        	    
							        	    try {
							        	      Date date = inputFormat.parse(meetingResult[r][1]);
							        	      dateString = outputFormat.format(date);
							        	      
							        	    } catch (Exception e) {
							        	    }
								
										if(meetingResult[r][0]!=null){
											dbC.insertAgenda(Integer.parseInt(meetingResult[r][0]),meetingResult[r][1].replace("'","''").substring(11,16).trim(),meetingResult[r][2].replace("'","''").substring(11,16).trim(),dateString,"session","Meeting",meetingResult[r][4].trim().replace("'","''"),meetingResult[r][5].replace("'","''"),meetingResult[r][6].replace("'","''"));
										}
									}
									
									// Both helpers are closed only after all three copy loops have
									// finished.
									dbC.close();
									db.close();
					
					// Returns at once; the HTTP calls run on a background thread while the code
					// below moves on to insightApp.
					registerChat();
					
            	
	            		// Set here as well, so a user who has just logged in goes through the
	            		// finish branch on the next launch.
	            		SharedPreferences.Editor prefTwoEditor = settings.edit();
						prefTwoEditor.putString("opening", "yes");
						prefTwoEditor.commit();
						startActivity(new Intent(welcome.this, insightApp.class));
	            }
	            else{
	            	// Clears the inline field, which stays hidden on this path, and shows the
	            	// dialog again after the toast.
	            	memberID.setText("");
	            	Toast.makeText(welcome.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();
	            	dialogBox(message);
	            }
    		}
    		// The URL passed to the task is read from resources, but the task builds its own
    		// request URLs from cmsurl.
    		private void registerChat(){
    			String url = getString(R.string.chatRegister);
    			new registerChatAsync().execute(url);
    		}
    		// An inner class of the Login listener, so it can reach the activity's settings and
    		// context.
    		class registerChatAsync extends AsyncTask<String, String, String> {
    	        
    	        @Override
    	        protected void onPreExecute() {
    	            super.onPreExecute();
    	        }
    	 
    	        @Override
    	        protected String doInBackground(String... aurl) {
    	            String result = "";
    	            try {
    	            	
    	            	String urlString;
    	            	
    	            	DefaultHttpClient httpclient = new DefaultHttpClient();
    	                // The path carries the user's bcID and bcToken from preferences, so it
    	                // depends on the preferences having been committed first.
    	                urlString = getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID",0)+"/"+settings.getString("bcToken","none")+"/chatDisplay/1";
    	            	
    	            	
    	                
    			        HttpGet httpget = new HttpGet(urlString);
    			        HttpResponse response = httpclient.execute(httpget);
    			        BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    			        
    			        StringBuffer sb = new StringBuffer("");
    			        String line = "";
    			        String NL = System.getProperty("line.separator");
    			        // Reads the whole response body line by line, only so it can be logged.
    			        while ((line = in.readLine()) != null) {
    			          sb.append(line + NL);
    			        }
    			        in.close();

    			        result = sb.toString();
    	                Log.v("My Response :: ",result);
    	                

    	                // The second request sets registrationStatus; if the first request throws
    	                // IOException, this one and the chat setup are skipped.
    	                DefaultHttpClient httpclientTwo = new DefaultHttpClient();
    	                urlString = getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID",0)+"/"+settings.getString("bcToken","none")+"/registrationStatus/1";
    	            	

    	                
    			        HttpGet httpgetTwo = new HttpGet(urlString);
    			        HttpResponse responseTwo = httpclientTwo.execute(httpgetTwo);
    			        BufferedReader inTwo = new BufferedReader(new InputStreamReader(responseTwo.getEntity().getContent()));
    			        
    			        StringBuffer sbTwo = new StringBuffer("");
    			        String lineTwo = "";
    			        String NLTwo = System.getProperty("line.separator");
    			        while ((lineTwo = inTwo.readLine()) != null) {
    			          sbTwo.append(lineTwo + NLTwo);
    			        }
    			        inTwo.close();

    			        result = sbTwo.toString();
    	                Log.v("My Response :: ",result);
    	                
    	                
    	                
    	                // The chat connection is attempted only when ConnectionDetector reports a
    	                // connection.
    	                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
    	                if (cd.isConnectingToInternet()) { 
    	                	SmackAndroid.init(welcome.this);   
    	                	// Reloads the preferences so chatIDLogin is read after the commit done
    	                	// in the Login handler.
    	                	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
    	                	CommonUtilities.setConnection(welcome.this,settings.getString("chatIDLogin", "none"));
    	                }
    	            	
    	 
    	            } catch (UnsupportedEncodingException e) {
    	                e.printStackTrace();
    	            } catch (IOException e) {
    	                e.printStackTrace();
    	            }
    	            // The result string is only logged; the task always returns null.
    	            return null;
    	        }
    		}
    	  });
    	  // Sends a pre-filled help email through a chooser; unlike Cancel, this button does not
    	  // reopen the login dialog.
    	  alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {  
    	    public void onClick(DialogInterface dialog, int whichButton) {  
    	      
    	    	  Intent email = new Intent(Intent.ACTION_SEND);
    	  		// fill in address
    	  		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@appmaker.example" });
    	  		// fill in subject
    	  		email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "+getString(R.string.app_name));
    	  		// enter body text
    	  		email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");
    	  		// set the type of content to email
    	  		email.setType("message/rfc822");
    	  		// Ask for an email client
    	  		startActivity(Intent.createChooser(email,
    	  				"Choose an Email client :"));
    	    }  
    	  });  
    	      
    	    // Cancel shows the dialog again instead of leaving it dismissed.
    	    alert.setNegativeButton("Cancel",  
    	    new DialogInterface.OnClickListener() {  
    	    public void onClick(DialogInterface dialog, int whichButton) {  
    	      
    	    	dialogBox(message);
    	    }  
    	  });  
    	  alert.show();  
    }
    
    /**
     * Raw AsyncTask started by the Handler in onCreate for returning users; doInBackground only
     * builds a thread object and returns null.
     */
    private class DownloadFilesTask extends AsyncTask {
        protected Object doInBackground(Object... params) {
             // the thread is created but never started
             Thread splashTread = new Thread() {
				int waited;
                 public void run() {   	
                     try {
                          waited = 0;
                         // Counts time only while _active is true, stopping once waited reaches
                         // _dbDownloadTime, i.e. 40 sleeps of 100 ms with the default 4000.
                         while(_active && (waited < _dbDownloadTime)) {
                             sleep(100);
                             if(_active) {
                                 waited += 100;
                             }
                         }           
                     } catch (InterruptedException e) {
                         // do nothing
                     } finally {
                         // Run after the wait ends or is interrupted: starts insightApp if
                         // "opening" is "yes", otherwise sets it and finishes the activity.
                         SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
                    	
                    	if(settings.getString("opening", "no").equals("yes")){
                    		Intent mainIntent = new Intent(welcome.this, insightApp.class);
            	            welcome.this.startActivity(mainIntent);
                		}	
                    	else{
        					SharedPreferences.Editor prefEditor = settings.edit();
        					prefEditor.putString("opening", "yes");
        					prefEditor.commit();
                          // close this activity
        					welcome.this.finish();
                            }     
                     }               
                 }
             };
             return null;
        }
   }
    
}
