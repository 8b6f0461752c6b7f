/*
 * Shows conference attendees read from a local database, filtered by a search string passed in the
 * launching Intent, and opens a web booking page for the attendee the user taps. A toggle button
 * stores "chatAdd" in the "releaseInfo" preferences and starts a background GET that sets the
 * user's chatDisplay flag on the CMS to 1 or 0. That task then sets up a Smack chat connection
 * through CommonUtilities. When the screen is created, a separate task sets up the same connection
 * without the server call. Searching restarts this activity with new extras, and the back, done
 * and offline buttons move to other activities.
 */
package com.fennoria.conference2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.SmackAndroid;

public class ChatBookingListing extends ListActivity {
	
	EditText input;
	Boolean flag = false;
	String searchString;
	int searchFlag = 0;
	Integer num;
	String identifier;
	Integer logged = 0; // 0 false | 1 true
	private DataBaseHelperNEW db;
	private static String[][] checklist;
	String[]  listContent; 
	String[]  mListContent; 
	ListView lv1;
	private ToggleButton deleteButton; 
	private ImageButton searchButton;
	private ImageButton offlineButton;
	ListView myList;
	private ImageButton doneButton;
	SharedPreferences settings;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.chatlisting);
	        
	        TextView header = (TextView)  findViewById(R.id.HeadingLabel);
			header.setText("Meeting Booking:");
			
			settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			
			TextView infoOne = (TextView) findViewById(R.id.infoTextOne); 
			infoOne.setVisibility(View.GONE);
			infoOne.setText("Please find below of conference attendees. Select a name to arrange a meeting.");
			
		 registerSMACK();
		 
		// Get search info		
		Bundle extras = getIntent().getExtras(); 
		// The launching Intent must carry a "search" extra holding a numeric string, or parseInt
		// throws before the list is built.
		searchFlag =  Integer.parseInt(extras.getString("search"));
		// These extras are read before GetSearchResults runs because that method passes
		// searchString straight to the database query.
		searchString = extras.getString("searchResult");
		
		// Gather contacts to display
		ArrayList<ChatListingSearch> search = GetSearchResults();
	    
	    //Adapter
	    lv1 = (ListView) findViewById(android.R.id.list);
	    lv1.setAdapter(new MyChatAdapter(this, search));
	    lv1.setClickable(true);
		
	    lv1.setOnItemClickListener(new OnItemClickListener() {
	
		
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Stores the tapped row in the activity field so the booking link can read its contact
			// ID.
			fullObject = (ChatListingSearch) lv1.getItemAtPosition(position);
			
			// For contact ID 42 the link becomes cmsurl + "/user/api-booking/42?userAPIKey=" + the
			// stored token + "&eventAPIKey=" + the event key. If no token has been saved, the
			// literal "none" is sent instead.
			String link = getString(R.string.cmsurl)+"/user/api-booking/"+fullObject.getContactID()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+getString(R.string.EventAPIKey);
			
			Intent i = new Intent(ChatBookingListing.this, whatsOn.class);
			i.putExtra("id", "twitter");
			i.putExtra("link", link);
			startActivity(i);
			
	    }});
	    
	  //On/Off button for Conversations
	    deleteButton = (ToggleButton) findViewById(R.id.delete);
		 
		 // On first run "chatAdd" is absent, so the "no" default leaves the toggle unchecked.
		 if ( settings.getString("chatAdd", "no").equals("yes")) {
			 deleteButton.setChecked(true);
		    } else
		    {
		    	deleteButton.setChecked(false);   
		    }

	    deleteButton.setOnClickListener(new OnClickListener(){

	    	public void onClick(View v){
				
	    	 // The branch is chosen from the stored preference rather than from the toggle. A
	    	 // ToggleButton flips itself before onClick runs, so the explicit setChecked calls
	    	 // realign it with the new stored value. The preference is committed right away,
	    	 // before the background request finishes.
	    	 if ( settings.getString("chatAdd", "no").equals("yes")) {
	    		 removeChat();   
	    		    deleteButton.setChecked(false);
	    		    SharedPreferences.Editor prefEditor = settings.edit();
	    		    prefEditor.putString("chatAdd", "no");
	    		    prefEditor.commit();
	    		    } else
	    		    {				    	
	    		    	registerChat();
	    		        deleteButton.setChecked(true);  
	    		   	 	SharedPreferences.Editor prefEditor = settings.edit();
 	    		    	prefEditor.putString("chatAdd", "yes");
	    		    	prefEditor.commit();
	    		    }
	    	 	  
	    	}});
	    
	   //Search Button
	    searchButton = (ImageButton)findViewById(R.id.search);
		searchButton.setOnClickListener(new OnClickListener()
		{
		public void onClick(View v)
		{
		   //get the Search Dialog
			AlertDialog.Builder alert = new AlertDialog.Builder(ChatBookingListing.this);

			alert.setTitle("Search Delegates");
			alert.setIcon(R.drawable.icon);
			alert.setMessage("Search by first name, surname, organisation or company:");
			
			// Use an EditText view to get user input.
			input = new EditText(ChatBookingListing.this);
			alert.setView(input);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				             
			    	  // Reopens this same activity with search set to "1" and the typed text. The
			    	  // finish call then removes the current list so it does not stay behind on
			    	  // the back stack.
			    	  Intent i = new Intent(ChatBookingListing.this, ChatBookingListing.class);
			    		 					 
			    	    i.putExtra("search", "1");
			    	    i.putExtra("searchResult", input.getText().toString());
			    	    	  
				  	    startActivity(i);
				  	    finish();
			          }
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			    // Canceled.
			  }
			});

			alert.show();
		}
		});
		
		//back button
	    ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener()
		{
		public void onClick(View v)
		{
			// Goes through the overridden onBackPressed, so this button always opens network
			// rather than returning to the previous screen.
			onBackPressed();
		}
		});
	    
		//done button
		doneButton  =  (ImageButton) findViewById(R.id.doneButton);	
		// The button is hidden, but its listener is still attached below and runs if the button is
		// shown again.
		doneButton.setVisibility(View.GONE);
   
   
   doneButton.setOnClickListener(new OnClickListener(){


	public void onClick(View v) {
		 Intent i = new Intent(ChatBookingListing.this, whatsOn.class);
		 
		 i.putExtra("id", "twitter");
		 // The logged URL leaves out userAPIKey, so it differs from the link actually sent on the
		 // next line.
		 Log.d("Link", getString(R.string.cmsurl)+"/user/edit-api/"+String.valueOf(settings.getInt("bcID", 0))+"/web?eventID="+settings.getInt("eventID", 1));
	     // With bcID 7 and eventID 3 this gives ".../user/edit-api/7/web?userAPIKey=" + the token
	     // + "&eventID=3". The defaults are bcID 0, token "off" and eventID 1.
	     i.putExtra("link", getString(R.string.cmsurl)+"/user/edit-api/"+String.valueOf(settings.getInt("bcID", 0))+"/web?userAPIKey="+settings.getString("bcToken", "off")+"&eventID="+settings.getInt("eventID", 1));
	     startActivity(i);
	     finish();		
	}
   });
   
   offlineButton=  (ImageButton) findViewById(R.id.offlineButton);
   
   offlineButton.setOnClickListener(new OnClickListener()
	{
	public void onClick(View v)
	{
	
		 // Offline messages open only while "chatAdd" is "yes"; otherwise a toast asks the user to
		 // turn the chat on first.
		 if ( settings.getString("chatAdd", "no").equals("yes")) {
			// Offline messages need the chat to be active
			Intent i = new Intent(ChatBookingListing.this, OfflineMessagesActivity.class);
				startActivity(i);
				finish();				
		   } else
		   {
		   	Toast toast = Toast.makeText(ChatBookingListing.this, "You need to activate the chat before using this feature.", Toast.LENGTH_SHORT);
		    toast.show();
		  }
	  }
	});
	    
	 }
	
	
	@Override
	public void onBackPressed() {
		 // Always starts network and finishes this screen, whatever screen launched it.
		 Intent i = new Intent(ChatBookingListing.this, network.class);
		 
		 startActivity(i);
		 finish();
	}
	
	/**
	 * Holds the most recently tapped row; it is written only by the list click handler.
	 */
	ChatListingSearch fullObject;

	
	   /**
	    * Opens the database, fetches the contact rows for searchString, closes the database and
	    * maps each row to a ChatListingSearch. Column 0 is the ID, columns 1 and 2 are joined with
	    * a space as the name, column 7 is the company, columns 3 and 4 form a two-line position
	    * and column 6 is the image.
	    */
	   private ArrayList<ChatListingSearch> GetSearchResults() {		
	    	ArrayList<ChatListingSearch> results = new ArrayList<ChatListingSearch>();
	    	
	    	ChatListingSearch sr1 = new ChatListingSearch();
	    	int r;
	    	// Get Checked List from Database
	    	db = new DataBaseHelperNEW(ChatBookingListing.this, getString(R.string.dataPath));
	        	db.openDataBase();
    		    checklist = db.getChatContacts(searchString);       		  
    		 db.close();
    		 mListContent = new String[checklist.length];
	    	  for (r=0;r<checklist.length;r++){  
	    	  // Columns 0 and 8 are parsed as integers, so a non-numeric value in either throws
	    	  // NumberFormatException and the screen fails to load.
	    	  sr1.setContactID(Integer.parseInt(checklist[r][0]));
	    		  sr1.setName(checklist[r][1]+ " " + checklist[r][2]);
	    		  sr1.setCompany(checklist[r][7]);
	    		  sr1.setPosition(checklist[r][3] + "\n" + checklist[r][4]);
	    		  // Both branches set the column 6 image and logged 1, so every row is marked
	    		  // logged whatever column 8 holds.
	    		  if (Integer.parseInt(checklist[r][8]) == 1)
	 	    		 {
	 	    			 sr1.setImage(checklist[r][6]);
		 	    		  sr1.setLogged(1);
	 	    		 } 
	 	    		 else {
	 	    		sr1.setImage(checklist[r][6]);
	 	    		   sr1.setLogged(1);
	 	    		 }
	    		  	    		  
	    		  results.add(sr1);
	    		  // A fresh object is made after each add. Reusing sr1 would leave every list
	    		  // entry pointing at one object that shows the last row.
	    		  sr1 = new ChatListingSearch();

	    	  }  
	    	  
	    	     return results;
	    }
	   
	   /**
	    * Each of these three helpers starts a new AsyncTask, since an AsyncTask instance can
	    * execute only once.
	    */
	   private void registerChat()
	     {	   	
		 	String url = getString(R.string.chatRegister);
	     	new registerChatAsync().execute(url);		  
	     }
	   
	   private void registerSMACK()
	     {	   	
		 	String url = getString(R.string.chatRegister);
	     	new registerSMACKAsync().execute(url);		  
	     }
	   
	   private void removeChat()
	     {	   	
	   	 	String url = getString(R.string.chatDelete);
	     	new removeChatAsync().execute(url);
	    
	     }
	   
	     /**
	      * onPreExecute runs on the UI thread and initialises Smack before doInBackground sends
	      * the chatDisplay/1 update and then opens the chat connection. An IOException in the
	      * request skips the connection step, because both sit in one try block.
	      */
	     class registerChatAsync extends AsyncTask<String, String, String>  {

	    	 @Override
	    	 protected void onPreExecute() {
	    		 super.onPreExecute();

	    		 // Smack 
	    		 try {
	    			    SmackAndroid.init(ChatBookingListing.this);
	    			} catch (Exception e) {
	    			    e.printStackTrace();
	    			}

	    	 }

	    	 @Override
	    	 protected String doInBackground(String... aurl) {
	    		  try{        
	    			     DefaultHttpClient httpclient = new DefaultHttpClient();

	    			     // With bcID 12 and token abc the request is cmsurl +
	    			     // "/device/user/update/12/abc/chatDisplay/1". Missing values fall back to
	    			     // 0 and "none".
	    			     HttpGet httpget = new HttpGet(getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID", 0)+"/"+settings.getString("bcToken", "none")+"/chatDisplay/1");

	    			     HttpResponse response = httpclient.execute(httpget);
	    			     BufferedReader in = new BufferedReader(
	    			     new InputStreamReader(response.getEntity().getContent()));
	    			     StringBuffer sb = new StringBuffer("");
	    			     String line = "";

	    			     // readLine strips line endings, so the platform separator is appended
	    			     // back to each line before the body is logged.
	    			     String NL = System.getProperty("line.separator");
	    			     while ((line = in.readLine()) != null) {
	    			       sb.append(line + NL);
	    			     }
	    			     in.close();
	    			     String result = sb.toString();
	    			     Log.v("My Response :: ", result);
	    			    
	    				// Smack
	    	 				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

	    	 				//Check for network connection
	    	 				if(cd.isConnectingToInternet()){
	    					
	    					// This replaces the activity's settings field from the background
	    					// thread with the same "releaseInfo" preferences, then connects using
	    					// the stored "chatIDLogin", or "none" if it is absent.
	    					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    				   	CommonUtilities.setConnection(ChatBookingListing.this, settings.getString("chatIDLogin", "none"));
	    	 				}
	    	    		 
	    	    		  }catch(UnsupportedEncodingException e) {
	    	    		    e.printStackTrace();
	    	    		  } catch (IOException e) {
	    	    		   e.printStackTrace();

	    	    		  }

	    		   return null;
	    	 }
     }
	     
	     /**
	      * Runs once from onCreate. It only initialises Smack and opens the connection, with no
	      * server update, and it catches every Exception so a failed connection attempt never
	      * stops the screen.
	      */
	     class registerSMACKAsync extends AsyncTask<String, String, String>  {

	    	 @Override
	    	 protected void onPreExecute() {
	    		 super.onPreExecute();

	    		 // Smack 
	    		 try {
	    			    SmackAndroid.init(ChatBookingListing.this);
	    			} catch (Exception e) {
	    			    e.printStackTrace();
	    			}

	    	 }

	    	 @Override
	    	 protected String doInBackground(String... aurl) {
	    		
	    		 try{
	    			 
	    			 // Smack
	    			 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

	    	 				//Check for network connection
	    	 				if(cd.isConnectingToInternet()){
	    						
	    						settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    					   	CommonUtilities.setConnection(ChatBookingListing.this, settings.getString("chatIDLogin", "none"));
	    			 	}
	    			  } catch (Exception e) {
	    			    e.printStackTrace();
	    			}
	    	   return null;
	    	 }

		@Override
		protected void onPostExecute(String result) {
			
		}
	     	  
    }
     
	     
	     
	     	/**
	     	 * Mirrors registerChatAsync but sends chatDisplay/0. Its onPreExecute does nothing, so
	     	 * SmackAndroid.init is called inside doInBackground on the background thread instead.
	     	 */
	     	class removeChatAsync extends AsyncTask<String, String, String>  {

	    	 @Override
	    	 protected void onPreExecute() {
	    		 super.onPreExecute();

	    	 }

	    	 @Override
	    	 protected String doInBackground(String... aurl) {
	    		 
	    		  try{        
	    			     DefaultHttpClient httpclient = new DefaultHttpClient();

	    			     // Same URL shape as the register request, with 0 in place of 1 in the
	    			     // final segment.
	    			     HttpGet httpget = new HttpGet(getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID", 0)+"/"+settings.getString("bcToken", "none")+"/chatDisplay/0");

	    			     HttpResponse response = httpclient.execute(httpget);
	    			     BufferedReader in = new BufferedReader(
	    			     new InputStreamReader(response.getEntity().getContent()));
	    			     StringBuffer sb = new StringBuffer("");
	    			     String line = "";

	    			     String NL = System.getProperty("line.separator");
	    			     while ((line = in.readLine()) != null) {
	    			       sb.append(line + NL);
	    			     }
	    			     in.close();
	    			     String result = sb.toString();
	    			     Log.v("My Response :: ", result);
	    			    
	    				 // Smack
	    	 				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

	    	 				//Check for network connection
	    	 				if(cd.isConnectingToInternet()){
	    	
	    					  SmackAndroid.init(ChatBookingListing.this);
	    						settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    					   	CommonUtilities.setConnection(ChatBookingListing.this, settings.getString("chatIDLogin", "none"));		
	    	 				}
	    		  
	    		  }catch(UnsupportedEncodingException e) {
	    		    e.printStackTrace();
	    		  } catch (IOException e) {
	    		   e.printStackTrace();

	    		  }

	    		   return null;
	    	 }

	    	 @Override
	    	 protected void onPostExecute(String result) {
	    	    	// This toast appears whenever doInBackground returns. Request failures are
	    	    	// caught inside doInBackground, so the toast shows even when the update did
	    	    	// not reach the server.
	    	    	Toast toast = Toast.makeText(ChatBookingListing.this, "Your removal request has been submitted", Toast.LENGTH_SHORT);
				    toast.show(); 	    					    	
	    	 }
	     	  
	     }
	    
}
