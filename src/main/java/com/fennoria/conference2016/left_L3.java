/*
 * Lists the children of one node and opens the screen each row's type calls for. onCreate reads
 * the numeric parentID extra, loads the child rows into the static info table and builds matching
 * listSearch entries for ListAdapterLeft2. Taps look up info by position. A parent row opens
 * left_L4 through the hosting TabGroupActivity. An abstract row resolves a PDF url, downloads it
 * with downloadPDF4App if no local copy exists, then hands the file to MuPDFActivity. Other types
 * open a user list, a web view or a text page.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.util.ArrayList;

public class left_L3 extends ListActivity {

	  private static String[] mListContent;
	  /**
	   * Child rows indexed by list position; column 3 is the row type, column 1 the page id, and
	   * other columns feed descriptions and intent extras as used below.
	   */
	  private static String[][] info;

	  String url, docName;
	  File file;
	  Integer onlineFlag;
	  String test;
	  
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.leveltwo);
	    
	    Bundle parentBundle = this.getIntent().getExtras();
	    // Throws if the extras bundle is missing or parentID is not a decimal string.
	    Integer parentID = Integer.parseInt(parentBundle.getString("parentID"));
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, this.getString(R.string.dataPath));

		db.openDataBase();
		info = db.getChildList(parentID);
		
		db.close();
		
		mListContent = new String[info.length];
		
		for (int r=0; r<info.length; r++){
			
			if(info[r][0] != null)
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
		}
	
	    ListView lv = (ListView) findViewById(android.R.id.list);

	    ArrayList<listSearch> search = GetSearchResults();
		
		lv.setAdapter(new ListAdapterLeft2(this,search));
		 
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	      public void onItemClick(AdapterView<?> parent, View view,
	          final int position, long id) {

	        
	        // "parent" must match exactly, ignoring case, while the later types only need to
	        // appear somewhere in column 3; the last else covers every remaining type.
	        if (info[position][3].equalsIgnoreCase("parent")) {
	
	        	// The next level is started as a child of the TabGroupActivity that hosts this
	        	// screen, which the cast below assumes.
	        	Intent previewMessage = new Intent(left_L3.this.getParent(), left_L4.class);
				previewMessage.putExtra("pageID", info[position][1]);
				previewMessage.putExtra("sponsorID", info[position][4]);
				previewMessage.putExtra("parentID", info[position][2]);
				((TabGroupActivity)left_L3.this.getParent()).startChildActivity("left_L3",previewMessage);
	        }
	        
	        else if(info[position][3].contains("list-users")){

				Intent intent = new Intent(left_L3.this.getParent(), NavigationFull.class);
				intent.putExtra("parentID", info[position][8]);
				// A column 8 value of 4 sets the title "Speakers", any other number sets
				// "Sponsors"; that value is also sent as parentID.
				if(Integer.parseInt(info[position][8]) == 4){
					intent.putExtra("title", "Speakers");
				}
				else
					intent.putExtra("title", "Sponsors");
				intent.putExtra("search", 1);
				intent.putExtra("searchString", "");
				startActivity(intent);
	        }
	        
	        else if(info[position][3].contains("abstract")){
	        	
	        	DataBaseHelperNEW db = new DataBaseHelperNEW(left_L3.this.getParent(), left_L3.this.getString(R.string.dataPath));

				db.openDataBase();
				
				// Uses the first returned row; its third column is the document url, and an empty
				// result throws.
				url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];
				
				db.close();
				
				// Only the last path segment is kept, so "files/pdf/a7.pdf" gives docName
				// "a7.pdf".
				String[] documentName = url.split("[/]");
				
				int lastItem = documentName.length - 1;
				
				docName = documentName[lastItem];
				
				Log.d("URL", url);
				Log.d("docName", docName);
				
				file = new File(left_L3.this.getString(R.string.dataPath)+  docName);

				// A stored copy is reused; only a missing file starts a background download, which
				// calls openPDF itself when done.
				if(!file.exists()){
					
					new downloadPDF4App().execute();
				}
				else{
					openPDF();
				}
	        }
	        else if(info[position][3].contains("external")){
	        	
	        	// The tweet preference is reset to 0 and committed synchronously before whatsOn
	        	// opens the link from column 13.
	        	SharedPreferences settings = left_L3.this.getSharedPreferences("releaseInfo", MODE_PRIVATE);
	        	SharedPreferences.Editor prefEditor = settings.edit(); 
	        	prefEditor.putInt("tweet", 0);
	        	prefEditor.commit();
	        	
	        	Intent intent = new Intent(left_L3.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", info[position][13]);
				
				startActivity(intent);
	        }
	        else{

				DataBaseHelperNEW db = new DataBaseHelperNEW(left_L3.this.getParent(), left_L3.this.getString(R.string.dataPath));

				db.openDataBase();
				String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
				db.close();
				
		        // Shows a toast instead of an empty page when no text row exists or its first cell
		        // is null.
		        if(text.length < 1 || text[0][0] == null){
		        
		        	Toast.makeText(left_L3.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
		        	
		        }
		        
		        else{
				
					Intent previewMessage = new Intent(left_L3.this.getParent(), pageLayout.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", "0");
					previewMessage.putExtra("parentID", "0");
					previewMessage.putExtra("type", "0");
					((TabGroupActivity)left_L3.this.getParent()).startChildActivity("pageLayout",previewMessage);
		        }
	        }
	      }
	    });

	    ImageButton backButton = (ImageButton) findViewById(R.id.backButton);

	    backButton.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        finish();
	      }
	    });
	  }

	  private ArrayList<listSearch> GetSearchResults(){
			
			ArrayList<listSearch> results = new ArrayList<listSearch>();
			
			listSearch sr1 = new listSearch();
			
			// Every row yields one entry, filled or blank, keeping list positions aligned with
			// info for the click listener.
			for(int r=0;r<info.length;r++){
				
				if(info[r][0] != null){
				
					sr1.setSort(Integer.parseInt(info[r][7]));
					sr1.setTitle(Html.fromHtml(info[r][0]).toString());
					sr1.setImage(info[r][4]);
					sr1.setBackground(info[r][9]);
					
					if(info[r][3].equalsIgnoreCase("parent")){
						sr1.setDescription(Html.fromHtml(info[r][5]).toString());
					}
					else if(info[r][10].contains("session")){
						// The times come from characters 11 to 15 of columns 5 and 6, e.g.
						// "YYYY-MM-DD HH:MM:SS" gives "HH:MM"; shorter values make substring
						// throw.
						sr1.setDescription(info[r][5].substring(11,16)  + " - " + 
								info[r][6].substring(11,16) + " " + Html.fromHtml(info[r][8]).toString());
					}
					else{
						sr1.setDescription(Html.fromHtml(info[r][8]).toString());
					}
				}
				results.add(sr1);
				sr1 = new listSearch();
			}
			return results;
		}
	  
	  // opens the document once it is here; a failed download leaves no file
	  void openPDF(){
		if(!file.exists()){
			Toast.makeText(left_L3.this.getParent(), "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
			return;
		}
		//wrap the file path in a uri so the PDF reader can find it
		Uri uri = Uri.parse(left_L3.this.getString(R.string.dataPath) + docName);

		//create intent to send to PDF reader
		Intent intent = new Intent(left_L3.this.getParent(), MuPDFActivity.class);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	  }

	  /**
	   * Uses the url and docName fields set just before execute; an exception is printed and
	   * leaves no file, which openPDF then reports.
	   */
	  class downloadPDF4App extends AsyncTask<String, String, String> {
		  
			/**
			* Downloading file in background thread
			* */
			@Override
			protected String doInBackground(String... burl){ // burl needs to be there, even though it isn't used

				try {    
					DownloadManager dm = new DownloadManager();
					dm.DownloadFromUrl(url, docName); 
		        }
				
				catch (Exception e) {
					e.printStackTrace();
		        }
				
				// The returned string is ignored; onPostExecute checks the file instead.
				return "success";
			}

			@Override
			protected void onPostExecute(String result){
				// Called on the UI thread once doInBackground has finished, whether or not the
				// download worked.
				openPDF();
			}
		}
}
