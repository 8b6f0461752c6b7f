/*
 * Reads a conference database file that sits in an externally supplied folder and returns its rows
 * as plain String arrays. Welcome info, menus and pages, abstracts, users, meetings and chat
 * contacts are each read this way. The helper's own create and upgrade hooks do nothing. Instead,
 * openDataBase opens the file directly into the myDataBase field, and every query method reads
 * through that shared handle. openDataBase must therefore run before any query, and close releases
 * the handle. Each query method builds its SQL, walks the cursor once, and copies selected columns
 * into fixed array slots. Callers must know the position of every column in the returned arrays.
 */
package com.fennoria.conference2016;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelperNEW extends SQLiteOpenHelper {
 
    /**
     * Folder that holds the database file. It is static, so every instance opens from the location
     * passed to the most recent constructor call.
     */
    private static String DB_PATH;
 
    /**
     * File name appended directly to DB_PATH to form the full path that openDataBase opens.
     */
    private static String DB_NAME = "database.sqlite";
 
    /**
     * Handle shared by every query method. It stays null until openDataBase succeeds, and close
     * releases it.
     */
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
 
    /**
     * Constructor
     * @param context
     */
    public DataBaseHelperNEW(Context context, String inDownloadLocation) {
 
    	// Registers the file name with schema version 1. The empty onCreate and onUpgrade hooks
    	// mean the helper never builds or migrates tables itself.
    	super(context, DB_NAME, null, 1);
        this.myContext = context;
        // No separator is inserted before DB_NAME, so the location must end with a path separator.
        // For example, a folder path ending in a slash plus database.sqlite gives the file path.
        this.DB_PATH = inDownloadLocation;
    }	
 
    /**
     * Opens the database connection
     * @throws SQLException
     */
    public void openDataBase() throws SQLException{
    	// Opens the prebuilt file at DB_PATH + DB_NAME without setting up localized collators. It
    	// replaces any handle already stored in myDataBase, and it throws SQLException if the file
    	// cannot be opened.
    	myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
 
    @Override
	public synchronized void close() {
    	    // Closes the directly opened handle first, because the superclass close only knows
    	    // about databases the helper opened itself. The superclass close then releases
    	    // anything the helper holds.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
	/**
	 * Left empty because the tables come from the downloaded file, which openDataBase opens
	 * directly.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/*******************************************************
	// CONFERENCE WELCOME PAGE QUERIES
	********************************************************/
	
    public String[] getWelcomeInfo(Integer eventID) {

    	// Selects every events row for the ID. Each iteration overwrites the same 15 slots, so the
    	// last matching row wins. When no row matches, all slots stay null.
    	String MY_QUERY = "SELECT * FROM events WHERE eventID = '" + eventID + "';";
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
	  
    	String [] result = new String [15];
	  
    	int counter = 0;
    	if (mCursor.moveToFirst()) {
    		do {
    			result[0] = mCursor.getString(mCursor.getColumnIndex("eventName"));
    			result[1] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
    			result[2] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
    			result[3] = mCursor.getString(mCursor.getColumnIndex("eventTwitter"));
    			result[4] = mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage"));
    			result[5] = mCursor.getString(mCursor.getColumnIndex("eventFacebook"));
    			result[6] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
    			result[7] = mCursor.getString(mCursor.getColumnIndex("eventYouTube"));
    			result[8] = mCursor.getString(mCursor.getColumnIndex("eventFlickr"));
    			result[9] = mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL"));
    			result[10] = mCursor.getString(mCursor.getColumnIndex("welcomeMessage"));
    			result[11] = mCursor.getString(mCursor.getColumnIndex("eventWebsite"));
    			result[12] = mCursor.getString(mCursor.getColumnIndex("ActivationMessage"));
    			result[13] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL"));
    			result[14] = mCursor.getString(mCursor.getColumnIndex("eventShortDescription"));
    			counter++;
			} while (mCursor.moveToNext());
    	}	
    	if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
    	return result;
    }
    public String[] getAgenda(Integer pageID) {

   	   // Reads only the first matching page. Slots 4 and 6 to 10 are fixed placeholder values
   	   // rather than data from the row. When no row matches, every slot stays null.
   	   String MY_QUERY = "SELECT * FROM pages WHERE pageID = " + pageID + " ;";
   	    
	   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		  
	   String [] result = new String[11];

	   if (mCursor.moveToFirst()) {
			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
			result[1] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
			result[2] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
			result[3] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
			result[4] = "session";
			result[5] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
			result[6] = "0";
			result[7] = "0";
			result[8] = "none";
			result[9] = "0";
			result[10] = "0";
	   }	
	   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	   return result;
	}	 
    public String getPageTitle(Integer menuIndicator) {
		    
		   String MY_QUERY = "SELECT * FROM pages WHERE pageID=" + menuIndicator;
	 	    
		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String result = "";

		   // Returns the empty string, not null, when no page has the given ID.
		   if (mCursor.moveToFirst()) {
				result = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
		}	 
    public String getAbstractTitle(Integer abstractID) {
	    
    	// The ID is negated before the lookup. For example, an argument of -7 queries abstractID
    	// 7, and an argument of 7 queries abstractID -7.
    	int IDToTake = 0 - abstractID;
    	
		   String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + IDToTake + ";";
	 	    
		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String result = "";

	       // If several rows share the ID, the loop keeps the title of the last one. The result
	       // stays empty when none match.
	       if (mCursor.moveToFirst()) {
	   	    	do {
	   			    result = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	   		    } while (mCursor.moveToNext());
	       }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
		}	 
	 
    public String[][] getInfoListing(Integer parentID) {
    	 
    	 // The LEFT JOIN keeps menu items that have no matching page; their page columns come back
    	 // null. Rows are ordered by itemOrder so the array follows menu order.
    	 String MY_QUERY = "SELECT * FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID +"  ORDER BY a.itemOrder ASC;";
   	    
    	 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
	  
	     // One row per cursor row with 15 fixed columns. The array length equals getCount, so an
	     // empty result is a zero-length array, not null.
	     String[][] result = new String[mCursor.getCount()][15];

	     int counter = 0;
		 if (mCursor.moveToFirst()) {
			 do {
				// Uses contains, so any menuItemType that includes "page" takes this branch.
				// menuItemType must be non-null on every row, because the call on its value would
				// otherwise throw.
				if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")){
					result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					result[counter][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
					result[counter][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					result[counter][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
					result[counter][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
					// Session pages get a time range in front of the subtitle. Other page types
					// show only the subtitle.
					if(mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")){
						// Characters 11 to 15 of a value shaped "YYYY-MM-DD HH:MM:SS" are "HH:MM".
						// A start at nine and a finish at ten thus give "09:00 - 10:00 " followed
						// by the subtitle. Both times must be at least 16 characters long or
						// substring throws.
						result[counter][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
					} else {
						result[counter][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
					}
				} else {
					// Non-page items use "0" as the page ID and the menu item's own ID in slot 7,
					// and they are tagged "menu" in slot 14.
					result[counter][0] = "0";
					result[counter][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
					result[counter][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
					result[counter][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
					result[counter][14] = "menu";
					result[counter][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
				}

				// These slots are filled the same way for both branches. Slots 1 to 3 all carry
				// itemTitle.
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				result[counter][6] = "off" ;
				result[counter][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				result[counter][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
				result[counter][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
				result[counter][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
				result[counter][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("AppButtonID")));
			    counter++;
			 } while (mCursor.moveToNext());
	     }	
		 if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		 return result;
    }
    public String[][] getCompanyListing(Integer parentID, String search) {
   	 
  	 // Lists users holding role parentID whose company or company description contains the search
  	 // text. Results are sorted by last name, then first name.
  	 String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID +" AND ( a.company LIKE '%' || ? || '%' OR a.companyDescription LIKE '%' || ? || '%') ORDER BY a.lastName, a.firstName ASC;";
 	    
  	 // The same search text fills both placeholders. String.valueOf turns a null search into the
  	 // literal text "null", which then becomes the substring being matched.
  	 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(search), String.valueOf(search)});
	  
	 // 16 columns per user. Slot 15 carries the thumbnail URL, which the speaker listing leaves
	 // out.
	 String[][] result = new String[mCursor.getCount()][16];
	     
		 int counter = 0;
		 if (mCursor.moveToFirst()) {
			 do {
					
				result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("company"));
				result[counter][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
				result[counter][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				result[counter][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[counter][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				// Slots 9 to 14 are constants, so every row carries the same list type tag and
				// default values.
				result[counter][9] = "list-users";
				result[counter][10] = "off";
				result[counter][11] = "0";
				result[counter][12] = "0";
				result[counter][13] = "0";
				result[counter][14] = "0";
				result[counter][15] = mCursor.getString(mCursor.getColumnIndex("pictureThumbnailURL"));
		
			    counter++;
			 } while (mCursor.moveToNext());
	     }	
		 if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		 return result;
    }
    public String[][] getSpeakerListing(Integer parentID, String search) {
   	 
  	 // Same shape as the company listing, but the search text is matched against first and last
  	 // names. The array has 15 columns, so there is no thumbnail slot.
  	 String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID +" AND ( a.firstName LIKE '%' || ? || '%' OR a.lastName LIKE '%' || ? || '%') ORDER BY a.lastName, a.firstName ASC;";
 	    
  	 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(search), String.valueOf(search)});
	  
	 String[][] result = new String[mCursor.getCount()][15];
	     
		 int counter = 0;
		 if (mCursor.moveToFirst()) {
			 do {
					
				result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("company"));
				result[counter][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
				result[counter][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				result[counter][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[counter][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				result[counter][9] = "list-users";
				result[counter][10] = "off";
				result[counter][11] = "0";
				result[counter][12] = "0";
				result[counter][13] = "0";
				result[counter][14] = "0";
			    counter++;
			 } while (mCursor.moveToNext());
	     }	
		 if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		 return result;
   }
   public String getFeedbackFormURL(Integer menuID) {
	   
   	    // Reads itemExternalLink from the feedbackForm row with this ID. Returns the empty string
   	    // when there is none.
   	    String MY_QUERY = "SELECT * FROM feedbackForm WHERE feedbackFormID = " + menuID + ";";

	    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

  	    String result = "";
 	     
   		if (mCursor.moveToFirst()) 
	    			result = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
   		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
   		return result;
   }
   public String getFeedbackFormID(Integer menuID) {
	    
   	   String MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = " + menuID + ";";
 	    
	   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

 	   String result = "";

	   if (mCursor.moveToFirst()) {
   	    	// The integer column is returned as text. A missing menu item gives the empty string,
   	    	// not "0".
   	    	result = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
	   }
	   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	   return result;
   }
   public String getMenuItemExternalURL(Integer menuID) {
	    
   	   String MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = " + menuID + ";";
 	    
	   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

 	   String result = "";

	   if (mCursor.moveToFirst()) {
   	    	// Returns the link of the first matching menu item, or the empty string when the ID
   	    	// matches nothing.
   	    	result = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
	   }
	   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	   return result;
   }
   
   	/*******************************************************
	// MEETING QUERIES
	********************************************************/

   	public String[][] getOriginMeeting(Integer userID) {
   		  
		 // Meetings this user requested. Slot 4 holds confirmedByUserID, the other party.
		 // getApproverMeeting mirrors this and puts the requester there.
		 String MY_QUERY = "SELECT * FROM meetingBookings WHERE requestedByUserID = " + userID + ";";
	 	    
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		
		 String[][] result = new String[mCursor.getCount()][7];
		
		 int counter = 0;
	 	 if (mCursor.moveToFirst()) {
	 		 do {
	 			
	 			// Adds 10000 to the stored ID before converting it. For example, mbID 42 is
	 			// returned as "10042".
	 			result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("mbID")) + 10000);
	 			result[counter][1] = mCursor.getString(mCursor.getColumnIndex("meetingFinishTime"));
	 			result[counter][2] = mCursor.getString(mCursor.getColumnIndex("meetingStartTime"));
	 			result[counter][3] = mCursor.getString(mCursor.getColumnIndex("requestMessageText"));
	 			result[counter][4] = mCursor.getString(mCursor.getColumnIndex("confirmedByUserID"));
	 			result[counter][5] = mCursor.getString(mCursor.getColumnIndex("mbLocation"));
	 			result[counter][6] = mCursor.getString(mCursor.getColumnIndex("mbStatus"));
	 			
	 			counter++;
	 		} while (mCursor.moveToNext());
	 	 }	
	 	 if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	 	 return result;
	 }
	 public String[][] getApproverMeeting(Integer userID) {
		    
		// Meetings this user is asked to confirm. The layout matches getOriginMeeting, except that
		// slot 4 holds the requester's ID.
		String MY_QUERY = "SELECT * FROM meetingBookings WHERE confirmedByUserID = " + userID + ";";
	 	    
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		
		String[][] result = new String[mCursor.getCount()][7];
		
		int counter = 0;
		if (mCursor.moveToFirst()) {
		 	do {
		 			
		 		result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("mbID")) + 10000);
		 		result[counter][1] = mCursor.getString(mCursor.getColumnIndex("meetingFinishTime"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("meetingStartTime"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("requestMessageText"));
				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("requestedByUserID"));
				result[counter][5] = mCursor.getString(mCursor.getColumnIndex("mbLocation"));
				result[counter][6] = mCursor.getString(mCursor.getColumnIndex("mbStatus"));
		 			
		 		counter++;
		 	} while (mCursor.moveToNext());
		}	
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		return result;
	}
	 
	/*******************************************************
	// USER QUERIES 
	********************************************************/
	
	 public String[] getPersonalAgenda(Integer userID) {
		    
	    	// Collects the page IDs linked to the user, one per row. The array length equals the
	    	// row count, so a user with no links gets an empty array.
	    	String MY_QUERY = "SELECT * FROM attendiesToPages WHERE userID = " + userID + ";";
		    
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		  
		    String[] result = new String[mCursor.getCount()];
	
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
		    		result[counter] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
		    		counter++;
			    } while (mCursor.moveToNext());
		    }
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		    return result;
	 }
	 
	 public String[][] getChildList(Integer menuIndicator) {

	    // Selects only the page columns it reads, so the menu item's own columns from a.* are the
	    // ones getColumnIndex finds.
	    String MY_QUERY = "SELECT a.*, b.pageTitle, b.sessionTimeStart, b.sessionTimeFinish, b.pageSubTitle, b.pageType FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID=" + menuIndicator + " ORDER BY a.itemOrder ASC;";
	    
	    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

	    String[][] result = new String[mCursor.getCount()][14];

	    int counter = 0;
        if (mCursor.moveToFirst()) {
	    	do {
	   	    	// Matches the type "page" exactly, ignoring case. This is stricter than the
	   	    	// contains check in getInfoListing and getMenu, so a type such as "subpage" falls
	   	    	// into the else branch here.
	   	    	if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("page")){
				
	    			result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("pageTitle"));
		    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
	    			result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
	    			result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
	    			result[counter][10] =  mCursor.getString(mCursor.getColumnIndex("pageType"));
	    		} else {
	    			result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("itemTitle"));
	    			result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
		    		result[counter][6] =  "";
		    		result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
		    		// Non-page items are tagged "parent" in slot 10. They reuse itemSubTitle for
		    		// both slots 5 and 8.
		    		result[counter][10] =  "parent";
	    		}
        		
	    		result[counter][1] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
	    		result[counter][2] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
	    		result[counter][3] =  mCursor.getString(mCursor.getColumnIndex("menuItemType"));
	    		result[counter][4] =  "off";
	    		result[counter][7] =  "0";
	    		result[counter][9] =  mCursor.getString(mCursor.getColumnIndex("itemBG"));
	    		// AppButtonID must be non-null, because its length is read. An empty value is
	    		// stored as "0" so slot 11 always holds text.
	    		if(mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0){
	    			result[counter][11] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
	    		} else {
	    			result[counter][11] = "0";
	    		}
	    		result[counter][12] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
	    		result[counter][13] =  mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));

        
	    		counter++;
	    	} while (mCursor.moveToNext());
	    }	
        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	    return result;
	 }
 
	    public String[] getUserInfo(String inEmail) {

	    	// Matches the email case-insensitively by lowering both sides. The inner joins drop
	    	// users without a role_user row or a usersToEvents row.
	    	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.email) = LOWER(?);";

	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(inEmail)});
		  
	    	String[] result = new String[14];
	    	int counter = 0;
	        // only the first matching row is read; the cursor is then run to its end
	        if (mCursor.moveToFirst()) {
		    		result[0] =  mCursor.getString(mCursor.getColumnIndex("firstName"));
		    		result[1] =  mCursor.getString(mCursor.getColumnIndex("lastName"));
		    		result[2] =  mCursor.getString(mCursor.getColumnIndex("email"));
		    		result[3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		    		// Builds the chat address from the user ID with a fixed prefix and domain
		    		// suffix. getChatContact and getChatContacts build it the same way, and
		    		// getName parses the ID back out of it.
		    		result[4] =  "event2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat-host.example";
		    		result[5] =  mCursor.getString(mCursor.getColumnIndex("email"));
		    		result[6] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
		    		result[7] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
		    		result[8] =  mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
		    		result[9] =  mCursor.getString(mCursor.getColumnIndex("company"));
		    		result[10]  = "";
		    		result[11] =  mCursor.getString(mCursor.getColumnIndex("jobTitle"));
		    		result[12] =  mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
		    		result[13] =  mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
		    		counter++;
		    }
	        while (mCursor.moveToNext());
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
	    }
	    public String[][] getMenu(Integer menuIndicator, Integer exludeInd) {

	    	// Lists visible children (showOnApp = 1) of menu item menuIndicator, but only when
	    	// that item sits at the top level: its parentID is 0 or NULL. The exludeInd argument
	    	// is not used by the query.
	    	String MY_QUERY = "SELECT a.*, c.pageTitle, c.pageSubTitle, c.sessionTimeStart, c.sessionTimeFinish, c.pageType FROM menuItems a INNER JOIN menuItems b ON a.parentID = b.menuItemID LEFT JOIN pages c ON a.pageID = c.pageID WHERE (b.parentID  = 0 OR b.parentID is NULL) AND a.showOnApp = 1 AND b.menuItemID = "+ menuIndicator +" ORDER BY a.itemOrder ASC;";
		    
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

		    String[][] result = new String[mCursor.getCount()][17];

		    int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		// Page items take title, subtitle, session times and page type from the joined
		    		// page row. Other items take title and subtitle from the menu item and leave
		    		// the session slots empty.
		    		if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")){
	
		    			result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("pageTitle"));
	    				result[counter][11] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
	    				result[counter][1] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
	    				result[counter][2] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
	    				result[counter][13] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
	    				result[counter][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
	    				result[counter][15] = mCursor.getString(mCursor.getColumnIndex("pageType"));
		    		} else {
		    			result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("itemTitle"));
	    				result[counter][11] =  mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
	    				result[counter][1] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
	    				result[counter][2] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
	    				result[counter][13] = "";
	    				result[counter][14] =  "";
			    		result[counter][15] =  "";
		    		}
	        		
	    			result[counter][3] =  "0";
		    		result[counter][4] =  "0";
		    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("menuItemType"));
		    		result[counter][6] =  "off";
		    		result[counter][7] =  mCursor.getString(mCursor.getColumnIndex("itemBG")); 
		    		// userType and itemImage are read as integers, so slot 9 holds the image
		    		// column's integer value rather than its text.
		    		result[counter][8] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
		    		result[counter][9] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemImage")));
		    		// AppButtonID must be non-null because its length is read. An empty value is
		    		// stored as "0".
		    		if(mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0){
		    			result[counter][10] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
		    		} else {
		    			result[counter][10] = "0";
		    		}
		    		result[counter][12] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
		    		result[counter][16] =  mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
	        
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
	        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
	    }	    
	    public String[] getChatContact(Integer contactID) {
	    	
	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + "; " + contactID + ";";
	    	
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		  
	    	// Eight fixed slots. Every matching row overwrites them, so the last row wins; with no
	    	// match, all slots stay null.
	    	String [] result = new String [8];
	    	int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		    		result[1] =  mCursor.getString(mCursor.getColumnIndex("firstName"));
		    		result[2] =  mCursor.getString(mCursor.getColumnIndex("lastName"));
		    		result[3] =  mCursor.getString(mCursor.getColumnIndex("jobTitle"));
		    		result[4] =  mCursor.getString(mCursor.getColumnIndex("company"));
		    		result[5] =  mCursor.getString(mCursor.getColumnIndex("email"));
		    		result[6] =  mCursor.getString(mCursor.getColumnIndex("pictureURL"));
		    		result[7] =  "event2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat-host.example";
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
	        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	        return result;
	    }

	    public String [] getName (String chatID){
	    	
	        // The local part before "@" is split on "-", and its second piece is used as the user
	        // ID. A local part event2016-15 gives ID 15. chatID must contain "-" before "@", or
	        // idStr[1] throws ArrayIndexOutOfBoundsException.
	        String[] separated = chatID.split("@");
	        String[] idStr = separated[0].split("-");
	        
	    	String MY_QUERY = "SELECT * FROM users WHERE id = ?;";
	    	
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {idStr[1]});
		  
	    	// A one-slot array holding the full name of the last matching user. The slot stays
	    	// null when no user matches.
	    	String [] result = new String [1];
	    	int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		result[0] =  mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
	        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	        return result;
	    }	    
	    public String[][] getFreeSearchAbstracts(String author, String orig) {

	    	// The author text fills each of the four LIKE placeholders, and orig is matched
	    	// exactly against abstractType. Results follow abstractPageOrder.
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE (abstractAuthor LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractContent LIKE '%' || ? || '%') AND abstractType = ? ORDER BY abstractPageOrder ASC;";
		    
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(author), String.valueOf(author), String.valueOf(author), String.valueOf(author), String.valueOf(orig)});
		  
		    String[][] result = new String[mCursor.getCount()][7];	

		    int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
		    		result[counter][1] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
		    		// An internalURL longer than three characters is treated as a path on the
		    		// content host and gets the host prefix. Anything shorter falls back to
		    		// externalURL. internalURL must be non-null because its length is read.
		    		if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			           	result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL")); 
			    	}
		    		result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
		    		result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
		    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
		    		// Slot 6 repeats the ID as the column's raw text, while slot 3 holds it
		    		// converted through getInt.
		    		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("abstractID"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
	        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	        return result;
	    }	    
	    public String [] getBusinessCard(Integer contactID) {
	    	
	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + ";";
	    	
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		  
	    	String [] result = new String [8];
	    	int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		    		// Joins first and last name with a space. Java string concatenation turns a
		    		// null part into the text "null".
		    		result[1] =  mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
		    		result[2] =  mCursor.getString(mCursor.getColumnIndex("jobTitle"));
		    		result[3] =  mCursor.getString(mCursor.getColumnIndex("company"));
		    		result[4] =  mCursor.getString(mCursor.getColumnIndex("pictureURL"));
		    		result[5] =  mCursor.getString(mCursor.getColumnIndex("companyDescription"));
		    		result[6] =  mCursor.getString(mCursor.getColumnIndex("aboutMe"));
		    		result[7] =  mCursor.getString(mCursor.getColumnIndex("email"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
	        if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
	        return result;
	    }	
 
	    public String[][] getChatContacts(String delegatename) {

	    	// Only users with ChatDisplay = 1 qualify. Both sides are upper-cased, so the name and
	    	// company match ignores case. The joins drop users without a role or event link.
	    	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON c.userID = a.id WHERE a.ChatDisplay = 1 AND (upper(lastName) LIKE upper('%' || ? || '%') OR";
	    	MY_QUERY = MY_QUERY + " upper(firstName) LIKE upper('%' || ? || '%') OR";
	    	MY_QUERY = MY_QUERY + " UPPER(company) LIKE upper('%' || ? || '%')) ORDER BY a.lastName ASC;";
	    	
	    	// The same search text fills all three placeholders, once for last name, first name
	    	// and company.
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(delegatename), String.valueOf(delegatename), String.valueOf(delegatename)});
		  
	    	String[][] result = new String[mCursor.getCount()][10];

	    	int counter = 0;
	        if (mCursor.moveToFirst()) {
		    	do {
		    		result[counter][0] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		    		result[counter][1] =  mCursor.getString(mCursor.getColumnIndex("firstName"));
		    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("lastName"));
				    result[counter][3] =  mCursor.getString(mCursor.getColumnIndex("jobTitle"));
			   		result[counter][4] =  mCursor.getString(mCursor.getColumnIndex("company"));
			   		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("email"));
			   		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("pictureURL"));
			   		result[counter][7] =  "event2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat-host.example";
			   		// Registration status and role are returned as integer text so the caller can
			   		// compare them as strings.
			   		result[counter][8] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
			   		result[counter][9] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
			    	counter++;
			    } while (mCursor.moveToNext());
			}	
	    	if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
	    }
       
   	    public Integer getLogged(Integer bcID) {

   	    	// Returns the registrationStatus of the last matching user. The result is 0 when the
   	    	// ID matches no user.
   	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + bcID + ";";
   		    
   		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
   		  
   		    Integer result = 0;
   		    if (mCursor.moveToFirst()) {
   			    do {
   		    		result = mCursor.getInt(mCursor.getColumnIndex("registrationStatus"));
   			    } while (mCursor.moveToNext());
   		    }
   		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
   		    return result;
   	    }
	    
	    public int getAbstractPage(Integer abstractID){
	    	   int result = 0; 	 
   		   
	    	   // DISTINCT removes repeated page IDs, but the loop still keeps only the last one.
	    	   // The result is 0 when the abstract is linked to no page.
	    	   String MY_QUERY = "SELECT DISTINCT pageID FROM abstracts a INNER JOIN abstractsToPages b ON a.abstractID = b.abstractID WHERE a.abstractID = "+ abstractID + ";";
	 	    
			   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
			   if (mCursor.moveToFirst()) {
	   			   do {
   		    		   result = mCursor.getInt(mCursor.getColumnIndex("pageID"));
			       } while (mCursor.moveToNext());
			   }	
			   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			   return result;
	    } 
	    public String [] getPageImages(){
		   
		   // One entry per page row, in no declared order. A page without an image contributes a
		   // null entry rather than being skipped.
		   String MY_QUERY = "SELECT pageMainImgURL FROM pages;";
	 	    
		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String[] result = new String[mCursor.getCount()];	
		   int counter = 0;
		   if (mCursor.moveToFirst()) {
		   		do {
		   			result[counter] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));  
		   			counter++;
			    } while (mCursor.moveToNext());
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
	    } 
	    public String [] getUserImages(){
	 	   
  		   // Same pattern as getPageImages over every users row, so the array length equals the
  		   // total user count.
  		   String MY_QUERY = "SELECT pictureURL FROM users;";
  	 	    
  		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  			  
  		   String[] result = new String[mCursor.getCount()];	
  		   int counter = 0;
  		   if (mCursor.moveToFirst()) {
  		   		do {
  		   			result[counter] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));  
  		   			counter++;
  			    } while (mCursor.moveToNext());
  		   }	
  		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
  		   return result;
 	    }
	    public String [] getUserThumbnailImages(){
	 	   
  		   // Same as getUserImages but reads the thumbnail column.
  		   String MY_QUERY = "SELECT pictureThumbnailURL FROM users;";
  	 	    
  		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  			  
  		   String[] result = new String[mCursor.getCount()];	
  		   int counter = 0;
  		   if (mCursor.moveToFirst()) {
  		   		do {
  		   			result[counter] = mCursor.getString(mCursor.getColumnIndex("pictureThumbnailURL"));  
  		   			counter++;
  			    } while (mCursor.moveToNext());
  		   }	
  		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
  		   return result;
 	    }
	    public String [] getItemImages(){
		   
		   // Reads itemImage as a string for every menu item, null values included.
		   String MY_QUERY = "SELECT itemImage FROM menuItems;";
	 	    
		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String[] result = new String[mCursor.getCount()];	
		   int counter = 0;
		   if (mCursor.moveToFirst()) {
		   		do {

		   			result[counter] = mCursor.getString(mCursor.getColumnIndex("itemImage"));  
		   			
		   			counter++;
			    } while (mCursor.moveToNext());
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
	    }
        public String[][] getPageText(Integer menuIndicator) {

      	    // Returns null, not an empty array, when no page matches. Callers must check before
      	    // indexing.
      	    String MY_QUERY = "SELECT * FROM pages WHERE pageID=" + menuIndicator + " ORDER by sessionTimeStart ASC";
      	    
      	    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

      	    String[][] result = null;
      	    
      	    int counter = 0;	   
   	    	if (mCursor.moveToFirst()) {
   	    		// The array is allocated only after moveToFirst succeeds, which is why the result
   	    		// stays null for an empty cursor.
   	    		result = new String[mCursor.getCount()][20];
   	    		do {
   	    			result[counter][0] = mCursor.getString(mCursor.getColumnIndex("pageContent"));
   	    			result[counter][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
   	    			result[counter][2] = "0";
   	    			result[counter][3] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
   	    			result[counter][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableNotes")));
   	    			result[counter][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback")));
   	    			result[counter][6] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
   	    			result[counter][7] = "0";
   	    			result[counter][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableVoting")));
   	    			result[counter][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
   	    			result[counter][10] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
   	    			result[counter][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("addWebsite")));
   	    			result[counter][12] = mCursor.getString(mCursor.getColumnIndex("addWebsiteURL"));
   	    			// Session start and finish are copied as stored, unlike getInfoListing, which
   	    			// trims them to hours and minutes.
   	    			result[counter][13] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
   	    			result[counter][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
   	    			result[counter][15] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
   	    			result[counter][16] = "0";
   	    			result[counter][17] = mCursor.getString(mCursor.getColumnIndex("pageType"));
   	    			result[counter][18] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));
   	    			result[counter][19] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
   	    				
                   counter++;
   	    		} while (mCursor.moveToNext());
   	    	}	
   	    	if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
   	    	return result;
        }
        public String[][] getUserInfo(Integer userID) {

           // Overload keyed by user ID. The inner join means a user without a role_user row yields
           // null. A user with several roles yields one row per role.
           String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE id = " + userID;
     	   
           Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

     	   String[][] result = null;
     	    
     	   int counter = 0;	   
  	       if (mCursor.moveToFirst()) {
   	    		result = new String[mCursor.getCount()][16];
   	    		do {
   	    			
   	    			// Users with role 4 show aboutMe and their full name. All other roles show the
   	    			// company description and the company name in the same slots.
   	    			if (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 4){
   	    				result[counter][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe"));
   	    				result[counter][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
   	    				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName")); 
   	    			} else {
  	   	    			result[counter][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
	    				result[counter][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
	    				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("company")); 
   	    			}
  	    			result[counter][2] = "0";
   	   				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
	   				result[counter][5] = mCursor.getString(mCursor.getColumnIndex("website"));
	    			result[counter][6] = mCursor.getString(mCursor.getColumnIndex("twitter"));
	    			result[counter][7] = mCursor.getString(mCursor.getColumnIndex("facebook"));
	    			result[counter][8] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
	    			result[counter][9] = mCursor.getString(mCursor.getColumnIndex("tweetHandle"));
	    			result[counter][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
	    			result[counter][11] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
	    			result[counter][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
	    			result[counter][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
	    			// Coordinates are converted with Float.toString. For example, a stored 12.5
	    			// becomes "12.5", and a whole value 3 becomes "3.0".
	    			result[counter][14] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
	    			result[counter][15] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
  	    				                   
                    counter++;
                } while (mCursor.moveToNext());
             }	
             if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
             return result;
        }
		public String[][] getPoster(String orig, String searchString) {

		    // Filters on abstractType and abstractSearchOne with two bound strings and returns ten
		    // columns per abstract.
		    String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractSearchOne = ? ORDER BY abstractSearchOne ASC;";

		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(searchString), String.valueOf(orig)});
		  
		    String[][] result = new String[mCursor.getCount()][10];	
		    
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][1] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	// Slots 2, 5 and 6 each receive the same resolved URL, chosen by the
			    	// internalURL length test. internalURL must be non-null.
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			    	result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][5] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][6] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	result[counter][7] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][9] =  mCursor.getString(mCursor.getColumnIndex("abstractContent"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
		}
		public String[][] getKey(String orig, String searchString) {
	    
		    // Like getPoster but filters on abstractSearchTwo and orders by abstractPageOrder. The
		    // URL test runs once and fills slots 2, 5 and 6 together.
		    String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractSearchTwo = ? ORDER BY abstractPageOrder ASC;";
	
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(searchString), String.valueOf(orig)});
		  
		    String[][] result = new String[mCursor.getCount()][10];	
		    
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][1] =   mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    		result[counter][5] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    		result[counter][6] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			    	result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			    	result[counter][7] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][9] =  mCursor.getString(mCursor.getColumnIndex("abstractContent"));
	                counter++;
		    	} while (mCursor.moveToNext());
		    }
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
		}
		
		public String[][] getAllAbstracts(String orig, String searchString) {
		    
		    // abstractType must equal orig exactly, while the title only has to contain
		    // searchString. An empty searchString therefore lists every abstract of that type.
		    String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractTitle LIKE '%' || ? || '%' ORDER BY abstractPageOrder ASC;";
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(orig), String.valueOf(searchString)});
		  
		    String[][] result = new String[mCursor.getCount()][7];	
		    
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][1] =   mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    		result[counter][5] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    		result[counter][6] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			    	result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			    	
	                counter++;
		    	} while (mCursor.moveToNext());
		    }	
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
		}
		public String [][] getAbstractIDs(Integer pageID){
		   
		   // DISTINCT b.* collapses repeated links between the same page and abstract. No ORDER BY
		   // is given, so row order is whatever SQLite returns.
		   String MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.pageID = "+ pageID + " ;";
	  	   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String[][] result = new String[mCursor.getCount()][3];	
		   int counter = 0;
		   if (mCursor.moveToFirst()) {

		   		do {
	   		    	result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
	   		    	result[counter][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	   		    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
		            counter++;
			    } while (mCursor.moveToNext());
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
		}
		/**
		 * The results are sorted by title.
		 */
		public String [][] getAbstractSpeakerIDs(Integer userID){
		   
		   // Same three-column layout as getAbstractIDs, but the abstracts are found through the
		   // user links instead of the page links.
		   String MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToUsers a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.userID = "+ userID + " ORDER BY abstractTitle ASC;";
	  	  
		   Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String[][] result = new String[mCursor.getCount()][3];	
		   int counter = 0;
		   if (mCursor.moveToFirst()) {

		   		do {
	   		    	result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
	   		    	result[counter][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	   		    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
		            counter++;
			    } while (mCursor.moveToNext());
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
		}
		public String[] getKeywords(String orig) { 
			
			// Gathers the distinct abstractSearchTwo values for abstract types containing orig.
			// These values feed a pick list.
			String MY_QUERY = "SELECT DISTINCT abstractSearchTwo FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractSearchTwo ASC";    

			Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(orig)});
	 
			// One extra slot holds the prompt text at index 0, so values start at index 1. For
			// example, three distinct values give an array of four.
			String[] result = new String[mCursor.getCount() + 1];	
			result[0] = "Search by type";
			int i = 1;
			if (mCursor.moveToFirst()) {
				do {		
	        	result[i] = mCursor.getString(mCursor.getColumnIndex("abstractSearchTwo"));
	        	i++;
				} while (mCursor.moveToNext());
			}	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
	    }
		public String[] getPosters(String orig) {    
			  
			// Same as getKeywords, but for abstractSearchOne.
			String MY_QUERY = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractSearchOne ASC";    
			    
			Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(orig)});
			 
			String[] result = new String[mCursor.getCount() + 1];	
			result[0] = "Search by type";
			int i = 1;
			if (mCursor.moveToFirst()) {
				do {		
			    	result[i] = mCursor.getString(mCursor.getColumnIndex("abstractSearchOne"));
			    	i++;
				} while (mCursor.moveToNext());
			}	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
		}
		public String[] getTitle(String orig) {   
			// Distinct titles ordered by abstractPageOrder, with the title prompt at index 0.
			String MY_QUERY = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractPageOrder ASC";    
			    
			Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(orig)});
			
			String[] result = new String[mCursor.getCount() + 1];	
			result[0] = "Search by title";
			int i = 1;
			if (mCursor.moveToFirst()) {
				do {
					result[i] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    		    i++;
				} while (mCursor.moveToNext());
			}	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
		}
		public String[][] getTitle(String author, String orig) {   

			// The first argument must equal abstractTitle exactly, and the type only has to
			// contain orig.
			String MY_QUERY = "SELECT * FROM abstracts WHERE abstractTitle = ? AND abstractType LIKE LOWER('%' || ? || '%')  ORDER BY abstractPageOrder ASC;";	    
			  
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(author), String.valueOf(orig)});
		    
 	        String[][] result = new String[mCursor.getCount()][10];	    
		    	
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			 		result[counter][1] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			 		if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			 			result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			 		} else {
			 			result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			 		}
			 		result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			 		result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			 		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			 		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("abstractID"));
			    	result[counter][7] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			 		result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][9] =  mCursor.getString(mCursor.getColumnIndex("abstractContent"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
		}
		public String[] getAuthors(String orig) {  
			String MY_QUERY = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractAuthor ASC";    
			    
			Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(orig)});
			 
			String[] result = new String[mCursor.getCount() + 1];	
			result[0] = "Search by author";
			int i = 1;
			if (mCursor.moveToFirst()) {
				do {		
			    	result[i] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	i++;
				} while (mCursor.moveToNext());
			}	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
		}	
		public String[][] getAuthor(String author, String orig) {   
		  
			// Exact author match, ordered by abstractID. Slot 5 holds abstractContent here, where
			// getTitle puts the title.
			String MY_QUERY = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE '%' || ? || '%' ORDER BY abstractID ASC;";	    
			  
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(author), String.valueOf(orig)});
		    
 	        String[][] result = new String[mCursor.getCount()][10];	    
		    	
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			 		result[counter][1] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			 		if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			 			result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			 		} else {
			 			result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			 		}
			 		result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			 		result[counter][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			 		result[counter][5] =  mCursor.getString(mCursor.getColumnIndex("abstractContent"));
			 		result[counter][6] =  mCursor.getString(mCursor.getColumnIndex("abstractID"));
			    	result[counter][7] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			 		result[counter][8] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][9] =  mCursor.getString(mCursor.getColumnIndex("abstractContent"));
		    		counter++;
		    	} while (mCursor.moveToNext());
		    }	
			if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			return result;
		}
		
		public void updateMenuItemsPageID(Integer origID, Integer destID) {
			// Repoints every menu item that links to page origID so it links to destID. The two
			// IDs are concatenated into the statement.
			String MY_QUERY = "UPDATE menuItems SET pageID = " + destID + " WHERE pageID = " + origID + ";";
			myDataBase.execSQL(MY_QUERY);
		}
		/**
		 * Returns null when the user has no linked sessions.
		 */
		public String[][] getSessionIDs(Integer userID){
		   
		   // DISTINCT collapses repeated speaker links to the same page into one pageID and title
		   // pair.
		   String MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID WHERE userID = "+ userID + " ;";
	       Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
			  
		   String[][] result = null;
		   int counter = 0;
		   if (mCursor.moveToFirst()) {
			   result = new String[mCursor.getCount()][2];
		   		do {
	   		    	result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
	   		    	result[counter][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
		            counter++;
			    } while (mCursor.moveToNext());
		   }	
		   if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		   return result;
		}
		public String [][] getSpeakerIDs(Integer pageID){
	 	   
			  // Returns null, not an empty array, when the page has no speakers, because the array
			  // is allocated only after moveToFirst succeeds.
			  String MY_QUERY = "SELECT DISTINCT a.userID, b.lastName, b.firstName,b.jobTitle, b.company FROM speakersToPages a INNER JOIN users b ON a.userID = b.id WHERE pageID = "+ pageID + " ;";
		  	  
			  Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
				  
			  String[][] result = null;
			  int counter = 0;
			  if (mCursor.moveToFirst()) {
				  result = new String[mCursor.getCount()][3];	
		   		  do {
		   			result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
		   			result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " +  mCursor.getString(mCursor.getColumnIndex("lastName"));
		   			// Job title and company are joined with a newline so they show on two lines. A
		   			// null part becomes the text "null".
		   			result[counter][2] = mCursor.getString(mCursor.getColumnIndex("jobTitle")) + "\n" +  mCursor.getString(mCursor.getColumnIndex("company"));
		            counter++;
			      } while (mCursor.moveToNext());
			  }	
			  if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
			  return result;
		}
		public String[][] getAbstractID(Integer abstractID, String searchString) {
		    
		    // The abstract must have the given ID, and its title or author must contain the search
		    // text. The same search text fills both placeholders.
		    String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + " AND (abstractTitle LIKE '%' || ? || '%' OR abstractAuthor LIKE '%' || ? || '%');";
		    Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] {String.valueOf(searchString), String.valueOf(searchString)});
		  
		    String[][] result = new String[mCursor.getCount()][5];	
		    
		    int counter = 0;
		    if (mCursor.moveToFirst()) {
			    do {
			    	result[counter][0] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			    	result[counter][1] =   mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			    	if(mCursor.getString(mCursor.getColumnIndex("internalURL")).length() > 3){
			    		result[counter][2] =  "https://content-host.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    	} else {
			    		result[counter][2] =  mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    	}
			    	result[counter][3] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			    	result[counter][4] =   mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	                counter++;
		    	} while (mCursor.moveToNext());
		    }	
		    if(mCursor != null && !mCursor.isClosed()){mCursor.close();}	
		    return result;
		}			
}
