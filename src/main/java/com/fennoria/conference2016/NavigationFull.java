/*
 * Shows one menu of the conference app as a list of entries read from the local database, either a
 * plain listing or the results of a name search, chosen by intent extras. onCreate reads the
 * extras, sets the title, builds display strings and then calls setListAdapter, which gets its
 * rows from GetSearchResults and attaches the click routing. The rows are kept in the static
 * checklist array, which both GetSearchResults and the click handler read. An abstract entry
 * resolves to a document URL; if no local copy exists, downloadPDF4App fetches it in the
 * background and openPDF then shows it in MuPDFActivity.
 */
package com.fennoria.conference2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavigationFull extends ListActivity implements View.OnClickListener  {
	
	ListView lv;
	String title;
	Integer parentID;
	String searchString;
	Integer searchFlag;
	Map<String, Integer> mapIndex;
	LinearLayout indexLayout;
	MySpeakerAdapter adapter;
	ArrayList<SpeakerListingSearch> search;
	ArrayList<SpeakerListingSearch> results;
	/**
	 * Display strings built in onCreate, one slot per row of info; slots whose row has a null id
	 * stay null.
	 */
	private static String[] mListContent;
	private static String[][] info; 
	/**
	 * Raw database rows behind the current list; the click handler reads columns 10 and 12 from it
	 * by list position.
	 */
	private static String[][] checklist;
	Integer onlineFlag;
	/**
	 * docName, url and file are set by the item click handler before openPDF or a download task
	 * runs, and those methods read them.
	 */
	String docName;
	String url;
	File file;
	/**
	 * Kept as a field so the dialog's OK handler can read the typed text after the builder method
	 * has returned.
	 */
	EditText input;
	AlertDialog dialog;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.navigationfull);
             
             ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
             logoButton.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                
                 	Intent intent;					
         			// The logo starts insightApp and finishes this screen.
         			intent = new Intent().setClass(NavigationFull.this,insightApp.class);
         			startActivity(intent);
         			finish();
                 }
             });
             
			Bundle extras = getIntent().getExtras();			
			// parentID arrives as a decimal string, so a missing or non-numeric extra makes
			// parseInt throw here.
			parentID = Integer.parseInt(extras.getString("parentID"));			
			title = extras.getString("title");
			// Bundle.getInt gives 0 when "search" is absent, so a plain launch counts as a
			// non-search listing.
			searchFlag = extras.getInt("search");
			searchString = extras.getString("searchString");
			
			
			TextView tv = (TextView)findViewById(R.id.titleInfo);
			tv.setText(title);			
			TextView st =(TextView)findViewById(R.id.subTitle);
			st.setVisibility(View.GONE);							
			
			DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
					this.getString(R.string.dataPath));
			db.openDataBase();				
			info = db.getSpeakerListing(parentID,searchString);
			db.close();
			mListContent = new String[info.length];
			// Speakers (4) appear as "last, first", e.g. a row with "Ada" in column 1 and
			// "Lovelace" in column 2 gives "Lovelace, Ada". Partners (5) write three fixed group
			// labels into slots 0 to 2 for every non-null row, whatever r is. Other menus use
			// column 4.
			for(int r=0;r<info.length;r++){						
				if(info[r][0]!=null){
					if(parentID==4){
						mListContent[r]= info[r][2]+", "+info[r][1];
					}else if(parentID==5){
						mListContent[0] = " Strategic Partners";
						mListContent[1] = "Corporate Partners";
						mListContent[2] ="Streaming Partners";
					}else{
						mListContent[r]= info[r][4];
					}
				}
			}

			lv = (ListView) findViewById(android.R.id.list);					
			// lv must be assigned before this call, because setListAdapter sets its adapter and
			// click listener on it.
			setListAdapter();

			indexLayout = (LinearLayout) findViewById(R.id.side_index);		
			indexLayout.setVisibility(View.GONE);
			ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);			
							
			// The search button is shown only when this screen was opened as a search (searchFlag
			// not 0) and parentID is not 5.
			if(searchFlag==0|| parentID==5){
				searchButton.setVisibility(View.GONE);				
			}						
			searchButton.setOnClickListener(new View.OnClickListener() {
		    	
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

					 alert.setTitle("Search");
					 alert.setIcon(R.drawable.icon);
					 if(parentID==4){
						 alert.setMessage("Search by speaker name:");
					 }else{
						 alert.setMessage("Search by name:");
					 }

					 input = new EditText(NavigationFull.this);					
					 
					 alert.setView(input);

					 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int whichButton) {
					
					     		// A search relaunches this activity with search set to 1, the same
					     		// title and parentID, and the typed text. finish() keeps the old
					     		// list off the back stack.
					     		Intent intent = new Intent(NavigationFull.this,NavigationFull.class);
					     		intent.putExtra("search", 1);
					     		intent.putExtra("title", title);
					     		intent.putExtra("parentID", String.valueOf(parentID));
					     		intent.putExtra("searchString", input.getText().toString());						     		
					     		startActivity(intent);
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
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back is routed through onBackPressed, which goes to insightApp rather than the
				// previous screen.
				onBackPressed();
				
			}
		});
             
	 }  

	 /**
	  * Records the first list position for each first character in order of appearance, e.g.
	  * ["Adams","Allen","Baker"] gives A=0, B=2. LinkedHashMap keeps that order for displayIndex.
	  * An empty name makes substring throw.
	  */
	 private void getIndexList(String[] names){
			mapIndex = new LinkedHashMap<String, Integer>();
			for (int i=0; i < names.length; i++) {
				String name = names[i];
				String index = name.substring(0, 1);

				if (mapIndex.get(index)==null) {
					mapIndex.put(index, i);
				}
				
				
			}	
		}
		private void displayIndex() {
			List<String> indexList = new ArrayList<String>(mapIndex.keySet());		
			for (String index : indexList) {
				TextView textView = (TextView) getLayoutInflater().inflate(R.layout.index, null);
				textView.setText(index);
				textView.setOnClickListener(this);
				indexLayout.addView(textView);
			}		
		}
		
		public void onClick(View view) {
				TextView selectedIndex = (TextView) view;
				// Jumps the list to the position getIndexList stored for the tapped letter.
				lv.setSelection(mapIndex.get(selectedIndex.getText()));
			}
		
		public void onResume(Bundle savedInstanceState){					
			setListAdapter();				
		}
		/**
		 * Rebuilds the items from the database on every call and replaces the adapter and item
		 * click listener.
		 */
		public void setListAdapter(){
			search = GetSearchResults();						
			adapter = new MySpeakerAdapter(this, search);
			lv.setAdapter(adapter);
			lv.setClickable(true);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						
			    	SpeakerListingSearch fullObject = (SpeakerListingSearch) lv.getItemAtPosition(position);
			    	
			    	// The menu type is tested with contains in this order (abstract, parent,
			    	// internal-feedback, external), and the first match decides the route;
			    	// anything else opens a detail page.
			    	if(fullObject.getMenuType().contains("abstract")){
			    		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
			    				getString(R.string.dataPath));														
						db.openDataBase();
						// The item's PDF field holds the abstract id. Column 2 of the first
						// returned row is the document URL.
						url = db.getAbstractID(Integer.parseInt(fullObject.getPDF()),"")[0][2];
						db.close();
				        
				        // The file name is the last path segment, e.g. "docs/2016/talk.pdf" gives
				        // "talk.pdf".
				        String[] documentName = url.split("[/]");
				        int lastItem = documentName.length-1;
				        docName = documentName[lastItem];

				        Log.d("URL",url);
				        Log.d("docName",docName);
				        
				        file = new File(getString(R.string.dataPath) + docName);
				        
				        
				        // An existing local copy opens at once; otherwise the download task runs
				        // and its onPostExecute calls openPDF.
				        if (!file.exists()) {
				        	new downloadPDF4App().execute();
				        	
				        }
				        else{
				        	openPDF();
				        }
			    		
			    	}else if(fullObject.getMenuType().contains("parent")){
			    		
			    		// Parent entries open NavigationFull2 and pass the current parentID as
			    		// backParent, along with the search state and title, so that screen can
			    		// link back here.
			    		Intent previewMessage = new Intent(NavigationFull.this, NavigationFull2.class);
			    		previewMessage.putExtra("pageID", fullObject.getContactID().toString());
			    		previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
			    		previewMessage.putExtra("backParent", String.valueOf(parentID));
			    		previewMessage.putExtra("search", searchFlag);
			    		previewMessage.putExtra("searchString", searchString);
			    		previewMessage.putExtra("title", title);
			    		
			    		startActivity(previewMessage);
			    		finish();
			    	}else if(fullObject.getMenuType().contains("internal-feedback")){
			    		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
	    				getString(R.string.dataPath));														
						db.openDataBase();
						
				        Intent previewMessage = new Intent(NavigationFull.this, whatsOn.class);
			    		// The feedback link is cmsurl plus "/feedback/view/" and column 12 of the
			    		// checklist row at the clicked position.
			    		String feedbacklink = getString(R.string.cmsurl) +"/feedback/view/"+checklist[position][12];
			    		previewMessage.putExtra("link", feedbacklink);
			    		
			    		db.close();
			    		previewMessage.putExtra("id","twitter");
			    		
			    		startActivity(previewMessage);
			    	}else if(fullObject.getMenuType().contains("external")){
			    		Intent previewMessage = new Intent(NavigationFull.this, whatsOn.class);
			    		previewMessage.putExtra("link", checklist[position][10]);
			    		previewMessage.putExtra("id","twitter");
			    		startActivity(previewMessage);
			    	}else			    	
			    	{
			    		Intent intent;
			    		// Speaker and partner menus (4, 5, 6) open pageLayoutSpeaker with this
			    		// screen's parentID; other menus open pageLayoutFull with the item's own
			    		// menu id.
			    		if(parentID==4||parentID==5||parentID==6){
			    			intent = new Intent(NavigationFull.this, pageLayoutSpeaker.class);
			    			intent.putExtra("parentID", parentID.toString());
			    		}else{
			    			intent = new Intent(NavigationFull.this, pageLayoutFull.class);
			    			intent.putExtra("parentID", fullObject.getMenuID().toString());
			    		}
			    		intent.putExtra("pageID", fullObject.getContactID().toString());
			    		intent.putExtra("source",1);
			    		startActivity(intent);		    		
			    		
			    	}
			    }
			    
			  });
		}
		private ArrayList<SpeakerListingSearch> GetSearchResults(){
								
			results = new ArrayList<SpeakerListingSearch>();
			SpeakerListingSearch sr1 = new SpeakerListingSearch();	
			
			DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
					getString(R.string.dataPath));				
			db.openDataBase();
			
			// A plain listing uses getInfoListing. Searches use the company query for menus 5 and
			// 6 and the speaker query for the rest.
			if(searchFlag==0){
				checklist = db.getInfoListing(parentID);
			}else if(parentID==5||parentID==6){
				checklist = db.getCompanyListing(parentID,searchString);
			}else{
				checklist = db.getSpeakerListing(parentID,searchString);
			}	
			// tmp holds the current group key, so a header row is added before the first row of
			// each new group.
			String tmp="";
			for(int r=0;r<checklist.length;r++){					
				
				// In search results, insert a header row whenever the group changes
				if(parentID==4&&searchFlag==1 ){
					// Speaker searches group by the first letter of column 2, compared without
					// case: "Adams", "allen", "Baker" give headers "A" and "B", with "allen"
					// staying under "A". Header rows use contact id -1 and "off" fields.
					if(!tmp.equalsIgnoreCase(checklist[r][2].substring(0,1))){

						tmp = checklist[r][2].substring(0,1);

						sr1.setContactID(-1);
						sr1.setType(0);
						sr1.setName(checklist[r][2].substring(0,1));
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						results.add(sr1);

						sr1 = new SpeakerListingSearch();
					}
				}else if(parentID==5&&searchFlag==1 ){

					// Partner searches group by the whole of column 2.
					if(!tmp.equalsIgnoreCase(checklist[r][2])){

						tmp = checklist[r][2];

						sr1.setContactID(-1);
						sr1.setType(0);
						sr1.setName(checklist[r][2]);
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						results.add(sr1);

						sr1 = new SpeakerListingSearch();
					}
				}

				// An empty column 13 leaves the type at 0; otherwise it must be numeric or
				// parseInt throws.
				sr1.setContactID(Integer.parseInt(checklist[r][0]));
				sr1.setType(0);
				if(checklist[r][13].length()>0){
					sr1.setType(Integer.parseInt(checklist[r][13]));
				}
				if(parentID==4){						
					sr1.setName(checklist[r][1]+" "+checklist[r][2]);
					sr1.setCompany(checklist[r][8]+"\n"+checklist[r][4]);
					sr1.setPosition(checklist[r][8]+"\n"+checklist[r][4]);
				}else if(checklist[r][9].contains("abstract")){						
					// The database stays open through the loop because abstract rows take their
					// name from a query; it is closed only after the last row.
					sr1.setName(db.getAbstractID(Integer.parseInt(checklist[r][11]),"")[0][0]);
					sr1.setCompany("");
					sr1.setPosition(checklist[r][8]);
				}				
				else{
					sr1.setName(checklist[r][4]);
					sr1.setCompany(checklist[r][8]);
					sr1.setPosition(checklist[r][8]);	
				}
				
				sr1.setImage(checklist[r][6]);
				if(parentID==5&&searchFlag==1){
					// Partner search rows take their image from column 15 instead of column 6.
					sr1.setImage(checklist[r][15]);
				}
				sr1.setPDF(checklist[r][11]);
				sr1.setMenuID(Integer.parseInt(checklist[r][7]));
				// For menus 5 and 6 the menu id is replaced by parentID, which the detail screen
				// receives.
				if(parentID==5||parentID==6){
					sr1.setMenuID(parentID);
				}
				
				// agendaID is 1 only when column 14 contains "session".
				if(checklist[r][14].contains("session")){
					sr1.setAgendaID(1);
				}
				else{
					sr1.setAgendaID(0);
				}
				sr1.setMenuType(checklist[r][9]);
				results.add(sr1);					
				// A fresh object per row, so each added item is a separate instance.
				sr1 = new SpeakerListingSearch();
			}													
			db.close();			
			return results;	
		}
		public void showPdf() {
			int x=0;
			// Loops until the file exists, then asks the system to view it as application/pdf
			// through a file Uri.
			do{
				if(file.exists()){
					x=1;
				}
			}while(x==0);				    	
	        PackageManager packageManager = getPackageManager();
	        Intent testIntent = new Intent(Intent.ACTION_VIEW);
	        testIntent.setType("application/pdf");
	        packageManager.queryIntentActivities(testIntent,PackageManager.MATCH_DEFAULT_ONLY);
	        
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW); 
	        Uri uri = Uri.fromFile(file);
	        intent.setDataAndType(uri, "application/pdf");
	        startActivity(intent);
	                
	     }
		@Override
		public void onBackPressed() {
			// Back always starts insightApp and finishes this activity.
			Intent intent = new Intent(NavigationFull.this,insightApp.class);				
				
				startActivity(intent);				
				finish();
		}
		// opens the document once it is here; a failed download leaves no file
		void openPDF(){
			if(!file.exists()){
				Toast.makeText(NavigationFull.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
				return;
			}
			// The document is passed to MuPDFActivity as a Uri built from dataPath plus docName,
			// the same path file was created with.
			Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
			Intent intent = new Intent(NavigationFull.this,MuPDFActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		}

		// Downloads the selected PDF document in the background
		@SuppressWarnings("unused")
		class downloadPDF4App extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... burl) {
	
	            	try {			    
	                         
	                	DownloadManager dm = new DownloadManager();
	            		dm.DownloadFromUrl(url,docName);
	                          
	                         
	                 } catch (Exception e) {
	                      e.printStackTrace();
	                 }
	            	
				            
				return "success";
			}

			@Override
			protected void onPostExecute(String result){
				openPDF();
			}

		}
		@SuppressWarnings("unused")
		class downloadPDF4Email extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... burl) {
	
	            	try {
	            		if (!file.exists()) {
	            			FileOutputStream fos = new FileOutputStream(
	                        		file);
	
	                          URL u = new URL(url);
	                          HttpURLConnection c = (HttpURLConnection) u.openConnection();
	                          c.setRequestMethod("GET");
	                          c.setDoOutput(true);
	                          c.connect();
	                          
	
	                          InputStream in = c.getInputStream();
	                          
	                          byte[] buffer = new byte[1024];
	                          int len1 = 0;
	                          // Copies in 1024-byte chunks until read returns 0 or less, which
	                          // happens at the end of the stream.
	                          while ((len1 = in.read(buffer)) > 0) {
	                          		fos.write(buffer, 0, len1);
	                          }
	                          fos.close();
	                         
	                 	}
	                          
	                 } catch (Exception e) {
	                      e.printStackTrace();
	                 }
	            	

				return "success";
			}

		}	    
}
