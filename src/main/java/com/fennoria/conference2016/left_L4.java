/*
 * Builds a list screen from the child rows of the node named by the parentID extra and opens a
 * follow-up screen for each tap. onCreate loads rows into the static info table, then
 * GetSearchResults turns each into a listSearch entry for ListAdapterLeft2. The click listener
 * reads the tapped row's type from info by position. Parent rows open left_L5 in the hosting
 * TabGroupActivity. Abstract rows get their PDF locally or through downloadPDF4App before
 * MuPDFActivity shows it.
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

public class left_L4 extends ListActivity {

	  private static String[] mListContent;
	  /**
	   * One row per child from getChildList; the click listener and GetSearchResults both read it
	   * by index, so entry r in the list always describes info[r].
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
	    // parentID arrives as a string extra and must parse as an integer, or onCreate throws.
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

	        // Type checks run in this order: exact "parent" ignoring case, then list-users,
	        // abstract and external by substring; anything else gets the text page.
	        if (info[position][3].equalsIgnoreCase("parent")) {
	
	        	// Built on the parent activity and passed to the hosting TabGroupActivity; the
	        	// cast fails if this screen runs outside one.
	        	Intent previewMessage = new Intent(left_L4.this.getParent(), left_L5.class);
				previewMessage.putExtra("pageID", info[position][1]);
				previewMessage.putExtra("sponsorID", info[position][4]);
				previewMessage.putExtra("parentID", info[position][2]);
				((TabGroupActivity)left_L4.this.getParent()).startChildActivity("left_L3",previewMessage);
	        }
	        
	        else if(info[position][3].contains("list-users")){

				Intent intent = new Intent(left_L4.this.getParent(), NavigationFull.class);
				intent.putExtra("parentID", info[position][8]);
				// Column 8 both becomes parentID and sets the title: 4 means "Speakers" here,
				// other numbers "Sponsors".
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
	        	
	        	DataBaseHelperNEW db = new DataBaseHelperNEW(left_L4.this.getParent(), left_L4.this.getString(R.string.dataPath));

				db.openDataBase();
				
				// Column 12 must parse as an integer; the url is the third column of the first
				// returned row, and no rows throws.
				url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];
				
				db.close();
				
				// For a url like "files/pdf/b3.pdf" the split gives three parts and the last,
				// "b3.pdf", becomes docName.
				String[] documentName = url.split("[/]");
				
				int lastItem = documentName.length - 1;
				
				docName = documentName[lastItem];
				
				Log.d("URL", url);
				Log.d("docName", docName);
				
				file = new File(left_L4.this.getString(R.string.dataPath)+  docName);

				// An existing file skips the network; a missing one is fetched in the background
				// and opened from onPostExecute.
				if(!file.exists()){
					
					new downloadPDF4App().execute();
				}
				else{
					openPDF();
				}
	        }
	        else if(info[position][3].contains("external")){
	        	
	        	// The tweet flag is stored as 0 with a synchronous commit before whatsOn receives
	        	// column 13 as its link.
	        	SharedPreferences settings = left_L4.this.getSharedPreferences("releaseInfo", MODE_PRIVATE);
	        	SharedPreferences.Editor prefEditor = settings.edit(); 
	        	prefEditor.putInt("tweet", 0);
	        	prefEditor.commit();
	        	
	        	Intent intent = new Intent(left_L4.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", info[position][13]);
				
				startActivity(intent);
	        }
	        else{

				DataBaseHelperNEW db = new DataBaseHelperNEW(left_L4.this.getParent(), left_L4.this.getString(R.string.dataPath));

				db.openDataBase();
				String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
				db.close();
				
		        // An empty result or a null first cell means there is no page to show, so only a
		        // toast appears.
		        if(text.length < 1 || text[0][0] == null){
		        
		        	Toast.makeText(left_L4.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
		        	
		        }
		        
		        else{
				
					Intent previewMessage = new Intent(left_L4.this.getParent(), pageLayout.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", "0");
					previewMessage.putExtra("parentID", "0");
					previewMessage.putExtra("type", "0");
					((TabGroupActivity)left_L4.this.getParent()).startChildActivity("pageLayout",previewMessage);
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
			
			// The entry is added even when the title is null, keeping one entry per row so list
			// positions line up with info.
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
						// Indices 11 to 15 of the start and end values give the times, e.g.
						// "YYYY-MM-DD HH:MM:SS" yields "HH:MM"; values under 16 characters throw.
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
			Toast.makeText(left_L4.this.getParent(), "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
			return;
		}
		//wrap the file path in a uri so the PDF reader can find it
		Uri uri = Uri.parse(left_L4.this.getString(R.string.dataPath) + docName);

		//create intent to send to PDF reader
		Intent intent = new Intent(left_L4.this.getParent(), MuPDFActivity.class);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	  }

	  /**
	   * Depends on url and docName being set before execute; on failure it only prints the
	   * exception and still returns "success"; openPDF then reports the missing file.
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
				
				return "success";
			}

			@Override
			protected void onPostExecute(String result){
				// Runs on the UI thread after the background work, so it can start the viewer or
				// show the failure toast.
				openPDF();
			}
		}
}
