/*
 * Shows the delegates who can chat, read from the local database and optionally filtered by a
 * search string passed in the launching intent, with a side index of letters that jumps to the
 * first row for each letter. Tapping a row opens a dialog that offers the delegate's profile, a
 * chat or a meeting-booking page. The chat option is gated by connectivity, the contact's logged
 * flag and the user's own "chatAdd" preference. A toggle turns the user's chat visibility on or
 * off through background server requests and stores the choice as "chatAdd" in the "releaseInfo"
 * preferences, which the chat and offline buttons read. GetSearchResults fills the static
 * checklist that the index code reads, so it must run first in onCreate.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.SmackAndroid;

/**
 * Implements View.OnClickListener so that each letter view added by displayIndex sends its taps to
 * onClick in this class.
 */
public class ChatListing extends ListActivity implements View.OnClickListener {
	/**
	 * Rows from db.getChatContacts. The code uses column 0 as the id, 1 and 2 as first name and
	 * surname, 3 and 4 as the position lines, 6 as the image, 7 as the chat address (stored as
	 * company) and 8 as a flag. It is static, so each GetSearchResults call replaces the rows for
	 * every instance.
	 */
	private static String[][] checklist;
	/**
	 * Row from the most recent tap; the dialog's button callbacks read it later, so a newer tap
	 * replaces the contact they act on.
	 */
	ChatListingSearch fullObject;
	LinearLayout indexLayout;
	String[] mListContent;
	Boolean flag = false;
	Integer logged = 0;
	String searchString;
	String identifier;
	EditText input;
	SharedPreferences settings;
	private DataBaseHelperNEW db;
	private ImageButton doneButton;
	private ImageButton offlineButton;
	String[] listContent;
	ListView lv1;
	private ToggleButton deleteButton;
	ListView myList;
	Integer num;
	private ImageButton searchButton;
	/**
	 * Maps each index letter to the position of its first row, kept in first-seen order by the
	 * LinkedHashMap built in getIndexList.
	 */
	Map<String, Integer> mapIndex;
	int searchFlag=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatlisting);

		TextView HeadingLabel = (TextView)findViewById(R.id.HeadingLabel);
		
		HeadingLabel.setText("Delegate List:");
		
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		TextView view = (TextView) findViewById(R.id.infoTextOne);
		
		// Runs on every creation, including each relaunch from the search dialog; the task logs
		// into the chat server in the background when online.
		registerSMACK();
		
		
		Bundle extras = getIntent().getExtras();

		// The launching intent must carry a "search" extra holding an integer string; the search
		// dialog passes "1". Without an extras bundle, or with a non-numeric value, onCreate
		// throws here.
		searchFlag=Integer.parseInt(extras.getString("search"));
		searchString=extras.getString("searchResult");
		
		
		
		
		// Must come before the index code below, because it fills the static checklist that the
		// index reads.
		ArrayList<ChatListingSearch> search = GetSearchResults();
        lv1 = (ListView) findViewById(android.R.id.list);  
        lv1.setAdapter(new MyChatAdapter(this, search));
        lv1.setClickable(true);
      
        
        
        // Action when clicked on a contacded search option
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
            	// Kept in a field because the dialog listeners below run only after this method
            	// returns.
            	fullObject = (ChatListingSearch) lv1.getItemAtPosition(position);

  
            	 AlertDialog.Builder alert = new AlertDialog.Builder(ChatListing.this);

            	    alert.setTitle("View Profile");
            	    alert.setIcon(R.drawable.icon);
                    alert.setMessage("Choose if you want to view the delegate profile, book a meeting or start a chat.");
                    

            	    alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            	    public void onClick(DialogInterface dialog, int whichButton) {
            	    	Intent profileIntent = new Intent(ChatListing.this, postcardExhibitors.class);
            			profileIntent.putExtra("pageID", fullObject.getContactID());

            			startActivity(profileIntent);				
            	      }
            	    });
            	    
            	    alert.setNeutralButton("Chat", new DialogInterface.OnClickListener() {
            	        public void onClick(DialogInterface dialog, int whichButton) {
            	            //start chat activity, otherwise inform user why not
            	        	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            				Boolean isInternetPresent = cd.isConnectingToInternet();
            				// Chat opens only when four checks pass in order: the device is
            				// online, the contact's logged flag is 1, the contact is not the user,
            				// and the user's own chat is active. Each failed check shows its own
            				// toast.
            				if (isInternetPresent) {
            					
            					// Logged in check
            					db = new DataBaseHelperNEW(ChatListing.this, getString(R.string.dataPath));
            	        		db.openDataBase();
            	        		logged = db.getLogged(fullObject.getContactID());
            	        		db.close();
            	        		
            	        		if(logged == 1){
            	         			
            	         		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
            	         		
            	     			// getCompany holds column 7, the contact's chat address; a match
            	     			// with the user's own "chatIDComplete" means the row is the user.
            	     			if(fullObject.getCompany().equalsIgnoreCase(settings.getString("chatIDComplete", "none"))){
            	     				Toast.makeText(ChatListing.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
            	     			}else{
            	         			if (settings.getString("chatAdd", "no").equals("yes")) {
            	         				
            	    					
            	         				// Logs in only when no shared connection exists yet, for
            	         				// example when the startup task ran offline; setConnection
            	         				// would otherwise drop and replace the existing
            	         				// connection.
            	         				if (CommonUtilities.connection == null ){
            	         					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
            	         					CommonUtilities.setConnection(ChatListing.this, settings.getString("chatIDLogin", "none"));
            	    					}
            	    					
            	         				
            	    					Intent bubblesIntent = new Intent(ChatListing.this, HelloBubblesActivity.class);
            	    					bubblesIntent.putExtra("link", fullObject.getCompany());
            	    					
            	    					
            	    					startActivity(bubblesIntent);
            	    					// Closes this list once the chat activity has started.
            	    					finish();
            	         				 } else {
            	     					Toast.makeText(ChatListing.this, "You need to activate the chat first.", Toast.LENGTH_SHORT).show();		
            	     				}
            	     			}
            	         	}else{
        	         			Toast.makeText(ChatListing.this, "Your selected delegate has not yet activated this feature.", Toast.LENGTH_SHORT).show();	
        	         		}
            				} else{
            					Toast.makeText(ChatListing.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();

            				}
            	        }
            	      });
            	     
            	    alert.setNegativeButton("Request A Meeting", new DialogInterface.OnClickListener() {
            	        public void onClick(DialogInterface dialog, int whichButton) {
            	           // With contact id 42 and stored token t, this gives cmsurl +
            	           // "/user/api-booking/42?userAPIKey=t&eventAPIKey=" followed by the
            	           // event key resource; "none" is sent when no token is stored.
            	           String meetingURL =getString(R.string.cmsurl)+"/user/api-booking/"+fullObject.getContactID()+"?userAPIKey="+settings.getString("bcToken","none")+"&eventAPIKey="+getString(R.string.EventAPIKey);                   		
                    		Intent meetingIntent = new Intent(ChatListing.this, whatsOn.class);
                    		meetingIntent.putExtra("id", "twitter");
                    		meetingIntent.putExtra("link", meetingURL);
                    		startActivity(meetingIntent);
            	        }
            	      });

            	      alert.show();
            	    
    
            	

            	
            }});
        
        
		
		
        indexLayout = (LinearLayout) this.findViewById(R.id.side_index);
        
      
        
       
		// Holds one letter per row, taken from the surname in column 2. Each row needs a non-null
		// id and a non-empty surname, because getIndexList calls substring on every entry.
		String[] mListContent = new String[checklist.length];

		for (int r = 0; r < checklist.length; r++) {
			if (checklist[r][0] != null) {

				// A surname such as "Brown" gives "B".
				mListContent[r] = checklist[r][2].substring(0, 1);

			}
		}

		
		// getIndexList fills mapIndex, which displayIndex then reads, so the order of these two
		// calls matters.
		getIndexList(mListContent);
		displayIndex();
	
		deleteButton = (ToggleButton) findViewById(R.id.delete);

		
		// The toggle is set from the stored choice on each creation, not from the server.
		if (settings.getString("chatAdd", "no").equals("yes")) {
			deleteButton.setChecked(true);
		} else {
			deleteButton.setChecked(false);
		}

		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The preference changes at once, without waiting for the server. The background
				// request only reports its result through the log, plus a toast when removing.
				if (settings.getString("chatAdd", "no").equals("yes")) {
					removeChat(); // sends token to server to remove from chat user table.
					deleteButton.setChecked(false);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("chatAdd", "no");
					prefEditor.commit();
				} else {
					registerChat();
					deleteButton.setChecked(true);

					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("chatAdd", "yes");
					prefEditor.commit();
				}

			}

		});
		
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						
						 AlertDialog.Builder alert = new AlertDialog.Builder(ChatListing.this);

		            	    alert.setTitle("Search Delegates");
		            	    alert.setIcon(R.drawable.icon);
		                    alert.setMessage("Search by first name, surname, organisation or company:");
		                    
		             	   // Kept in a field so that the OK listener can read the typed text when
		             	   // it runs.
		             	   input = new EditText(ChatListing.this);
		             	   alert.setView(input);

		            	    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            	    public void onClick(DialogInterface dialog, int whichButton) {
		            	    	
		            	    	// Relaunches this activity with the filter and finishes the
		            	    	// current one, so onCreate rebuilds the list, the index and the
		            	    	// listeners from the filtered rows.
		            	    	Intent searchIntent = new Intent(ChatListing.this, ChatListing.class);
		            	    	searchIntent.putExtra("search", "1");
		            	    	searchIntent.putExtra("searchResult", input.getText().toString());
				    			startActivity(searchIntent);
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

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Goes through the overridden onBackPressed, so this button also leads to the
				// network screen.
				ChatListing.this.onBackPressed();

			}

		});

		doneButton = (ImageButton) findViewById(R.id.doneButton);

		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent twitterIntent = new Intent(ChatListing.this,
						whatsOn.class);
				twitterIntent.putExtra("id", "twitter");
				// The logged link leaves out the token and differs from the link that is sent.
				Log.d("Link",getString(R.string.cmsurl)
				+ "/user/edit-api/"
				+ String.valueOf(settings.getInt("bcID", 0))
				+ "/web?eventID=" + settings.getInt("eventID", 1));
				// With bcID 7, token t and eventID 3 the link is cmsurl +
				// "/user/edit-api/7/web?userAPIKey=t&eventID=3". When those preferences are
				// missing, the defaults 0, "off" and 1 are used.
				twitterIntent.putExtra("link", getString(R.string.cmsurl)
						+ "/user/edit-api/"
						+ String.valueOf(settings.getInt("bcID", 0))
						+ "/web?userAPIKey=" + settings.getString("bcToken", "off")
						+ "&eventID=" + settings.getInt("eventID", 1));
				startActivity(twitterIntent);

			}

		});

		
		offlineButton = (ImageButton) findViewById(R.id.offlineButton);
		
		offlineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				
				 // Offline messages can be opened only after the user has activated chat with the
				 // toggle.
				 if (settings.getString("chatAdd", "no").equals("yes")) {
					 Intent offlineIntent = new Intent(ChatListing.this, OfflineMessagesActivity.class);
					  startActivity(offlineIntent);
					  finish();
				 
				} else {
					Toast.makeText(ChatListing.this, "You need to activate the chat before using this feature.", Toast.LENGTH_SHORT).show();
				}
			}

		});
		
		
	}

	// Index section listing
	private void getIndexList(String[] names) {

		// The input holds one letter per row. For ["A","A","B"] the result is A→0 and B→2.
		mapIndex = new LinkedHashMap<String, Integer>();

		for (int i = 0; i < names.length; i++) {

			String index = names[i].substring(0, 1);

			// Only the first position of each letter is kept, so a letter that comes back later in
			// the list still maps to its earliest row.
			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);

		}

	}

	// Index section displaying
	private void displayIndex() {

		TextView textView;
		// The key order of the LinkedHashMap is the order in which letters first appear, so the
		// side index follows the list order.
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());

		for (String index : indexList) {

			textView = (TextView) getLayoutInflater()
					.inflate(R.layout.index, null);
			textView.setText(index);
			// Taps on every letter view go to this activity's onClick.
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}

	}

	
	
	public void onClick(View v) {

		TextView selectedIndex = (TextView) v;
		// Scrolls to the first row with the tapped letter; with B→2, tapping B selects row 2.
		lv1.setSelection(mapIndex.get(selectedIndex.getText()));

	}

	
	@Override
    public void onBackPressed() {
        
    	// Back always opens the network screen and closes this one, whichever screen came before.
    	Intent networkIntent = new Intent(this, network.class);
	    startActivity(networkIntent);	
	    finish();	
        return ;
    }

	
	// grabbing list of users who signed in for chat via access to DB
	private ArrayList<ChatListingSearch> GetSearchResults(){
		ArrayList<ChatListingSearch> results = new ArrayList<ChatListingSearch>();
		ChatListingSearch sr1 = new ChatListingSearch();
 		db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		// Replaces the static rows that onCreate later reads to build the index.
		checklist = db.getChatContacts(searchString);
		db.close();
		
		mListContent = new String[checklist.length];

		for (int r = 0; r < checklist.length; r++) {
			// Column 0 must be an integer string, or parseInt throws and the list is not built.
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
		
			sr1.setName(checklist[r][1]+" "+checklist[r][2]);
		
			sr1.setCompany(checklist[r][7]);
			
			// The position is shown on two lines, column 3 above column 4.
			sr1.setPosition(checklist[r][3]+"\n"+checklist[r][4]);
			
			// Column 8 must also parse as an integer.
			if(Integer.parseInt(checklist[r][8])==1){
				
					sr1.setImage(checklist[r][6]);	
					
					
					sr1.setLogged(1);
					
					
				}else{
					sr1.setImage(checklist[r][6]);	
					sr1.setLogged(1);
				}

			results.add(sr1);

			// A new object after each add keeps the list entries apart; reusing sr1 would make
			// every entry the same object holding the last row.
			sr1 = new ChatListingSearch();

		}

		
		return results;
	}
	
	private void registerChat() {
		String registerUrl = getString(R.string.chatRegister);
		 
		new registerChatAsync().execute(registerUrl);
		
	}

	private void registerSMACK() {
		String registerUrl = getString(R.string.chatRegister);
		 
		new registerSMACKAsync().execute(registerUrl);
		
	}
	
	private void removeChat() {
		String removeUrl = getString(R.string.chatDelete);
		 
		new removeChatAsync().execute(removeUrl);
	}
	/**
	 * onPreExecute initialises Smack on the UI thread. doInBackground then sends the chatDisplay/1
	 * update, logs the reply and, if the device is online, logs into the chat server. IO errors
	 * are printed and swallowed, and the result is always null.
	 */
	class registerChatAsync extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		
			 try {
			        SmackAndroid.init(ChatListing.this);
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
		}

		
		@Override
		protected String doInBackground(String... aurl) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// With bcID 7 and token t the request goes to cmsurl +
				// "/device/user/update/7/t/chatDisplay/1".
				HttpGet httpget = new HttpGet(
						getString(R.string.cmsurl)+"/device/user/update/"
								+ settings.getInt("bcID", 0) + "/"
								+ settings.getString("bcToken", "none") + "/chatDisplay/1");
				HttpResponse response = httpclient.execute(httpget);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				// Reads the server's response into a plain string.
				String line = "";
				String NL = System.getProperty("line.separator");
				// Reads the whole reply and adds the system line separator after each line,
				// including the last.
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();

				String result = sb.toString();
				// Just to see the server's response
				Log.v("My Response :: ", result);

				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				// Connectivity is checked only after the request, so the chat login is skipped
				// when the device has gone offline by then.
				if (isInternetPresent) {
					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					CommonUtilities.setConnection(ChatListing.this, settings.getString("chatIDLogin", "none"));
				}
				
				return null;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Performs only the chat-server login, with no update request; any exception is printed and
	 * the task still returns null.
	 */
	class registerSMACKAsync extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			try {
			        SmackAndroid.init(ChatListing.this);
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
		}

		
		@Override
		protected String doInBackground(String... aurl) {

				try {
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					
					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					CommonUtilities.setConnection(ChatListing.this, settings.getString("chatIDLogin", "none"));
				
				}
				
				
			} catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
			
			
		}

		protected void onPostExecute(String result) {
		
			
		}
	}
	
	
	/**
	 * Sends the same update as registerChatAsync with chatDisplay/0, then reconnects the chat
	 * session when the device is online.
	 */
	class removeChatAsync extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		
		@Override
		protected String doInBackground(String... aurl) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(
						getString(R.string.cmsurl)+"/device/user/update/"
								+ settings.getInt("bcID", 0) + "/"
								+ settings.getString("bcToken", "none") + "/chatDisplay/0");
				HttpResponse response = httpclient.execute(httpget);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				// Reads the server's response into a plain string.
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();

				String result = sb.toString();
				// Just to see the server's response
				Log.v("My Response :: ", result);

				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					// Unlike the other two tasks, this one initialises Smack in the background
					// step rather than in onPreExecute.
					SmackAndroid.init(ChatListing.this);
		        	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					CommonUtilities.setConnection(ChatListing.this, settings.getString("chatIDLogin", "none"));
				}
				
				return null;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
		
			// Shown every time the task ends, even when the request failed, because doInBackground
			// catches its IO errors.
			Toast.makeText(ChatListing.this, "Your removal request has been submitted", Toast.LENGTH_SHORT).show();
		}
	}
	
}
