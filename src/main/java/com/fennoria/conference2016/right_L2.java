/*
 * Shows one level of a conference content tree as a list. onCreate loads the child rows for the
 * intent's parentID from the local database into the static info table. It builds listSearch
 * entries from that table for ListAdapterLeft2, then wires up the list and the back button. A
 * click branches on the row's type column to open the next level, a user list, an abstract
 * document, an external link or a text page. For abstract rows, the url, docName and file fields
 * carry the choice from the click through downloadPDF4App into openPDF.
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

public class right_L2 extends ListActivity {

	/**
	 * Rows from getChildList, indexed [row][column]. Because the field is static, every instance
	 * of this class shares it, and clicks read whatever the latest onCreate stored.
	 */
	private static String[][] info;		
	private static String[] mListContent;
	File file;
	String docName;
	String url;
	String test;
	Integer onlineFlag;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);

		//get parent id from previous activity intent
		Bundle extras = getIntent().getExtras();		
		// parentID must arrive as a numeric string extra, or parsing throws before anything is
		// shown.
		Integer parentID = Integer.parseInt(extras.getString("parentID"));

		//open database
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		
		info = db.getChildList(parentID);		
		db.close();

		mListContent = new String[info.length];
		
		for(int r = 0; r < info.length; r++)
		{
			if(info[r][0] != null)
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
		}
		
		ListView lv = (ListView) findViewById(android.R.id.list);
		ArrayList<listSearch> search = GetSearchResults();

		//create adapter for listview
		ListAdapterLeft2 adapter = new ListAdapterLeft2(this,
				search);
		lv.setAdapter(adapter);

		//event for when a list item is selected
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Column 3 picks the action. "parent" must match exactly (ignoring case), while
				// the other types match as substrings, tested in this order.
				if(info[position][3].equalsIgnoreCase("parent"))
				{
					// Child screens are started through the parent activity cast to
					// TabGroupActivity rather than by this activity, so the parent must be of that
					// type.
					Intent previewMessage = new Intent(right_L2.this.getParent(), left_L3.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", info[position][4]);
					previewMessage.putExtra("parentID", info[position][2]);
					((TabGroupActivity) right_L2.this.getParent()).startChildActivity("left_L3", previewMessage);
				}
				else if(info[position][3].contains("list-users"))
				{
					Intent intent = new Intent(right_L2.this.getParent(), NavigationFull.class);
					intent.putExtra("parentID", info[position][8]);
					
					// Column 8 is passed on as parentID; 4 gives the title Speakers, and any other
					// number gives Sponsors.
					if(Integer.parseInt(info[position][8]) == 4)
						intent.putExtra("title","Speakers");
					else
						intent.putExtra("title","Sponsors");	
					
					intent.putExtra("search", 1);
					intent.putExtra("searchString", "");
					startActivity(intent);
				}
				else if(info[position][3].contains("abstract"))
				{
					DataBaseHelperNEW db = new DataBaseHelperNEW(right_L2.this.getParent(), getString(R.string.dataPath));
					db.openDataBase();
					
					// Takes column 2 of the first row found for the id in column 12; an empty
					// result throws here.
					url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2]; 		
					db.close();
			
					// The last path segment becomes the local file name, e.g. "docs/papers/a.pdf"
					// splits into three parts and gives "a.pdf".
					String[] documentName = url.split("[/]");
					
					int lastItem = documentName.length - 1;
					
					docName = documentName[lastItem];
					
					Log.d("URL", url);
					Log.d("docName", docName);
					
					//check if file exists
					file = new File(getString(R.string.dataPath) + docName);
					
					// A file already on disk opens at once; otherwise it is downloaded off the UI
					// thread first.
					if (!file.exists())
					{
						new downloadPDF4App().execute();
					}
					else
					{
						openPDF();
					}
				}
				else if(info[position][3].contains("external"))
				{
					//reset tweet count to zero
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);						
					SharedPreferences.Editor prefEditor = settings.edit();						        
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
					
					Intent twitter = new Intent(right_L2.this, whatsOn.class);
					twitter.putExtra("id", "twitter");
					twitter.putExtra("link", info[position][13]);
					startActivity(twitter);
				}
				else
				{
					DataBaseHelperNEW db = new DataBaseHelperNEW(right_L2.this.getParent(), getString(R.string.dataPath));
					db.openDataBase();

					String[][] text = db.getPageText (Integer.parseInt(info[position][1]));
					db.close();

					// An empty result or a null first cell means the page has no text, so a toast
					// is shown instead of opening an empty page.
					if(text.length < 1 || text[0][0] == null)
					{
						Toast.makeText(right_L2.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent previewMessage = new Intent(right_L2.this.getParent(), pageLayout.class);
						previewMessage.putExtra("pageID", info[position][1]);
						previewMessage.putExtra("sponsorID", "0");
						previewMessage.putExtra("parentID", "0");
						previewMessage.putExtra("type", "0");
						((TabGroupActivity) right_L2.this.getParent()).startChildActivity("pageLayout", previewMessage);
					}
				}
			}                 
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				right_L2.this.finish();
			}
		});	
	}

	//custom method to add information to adapter
	private ArrayList<listSearch> GetSearchResults(){
		ArrayList<listSearch> results = new ArrayList<listSearch>();

		listSearch sr1 = new listSearch();

		for(int r = 0; r < info.length; r++)
		{
			// Rows with a null title still reach results.add as an empty entry, which keeps list
			// positions equal to info indexes for the click handler.
			if(info[r][0] != null)
			{				
				sr1.setSort(Integer.parseInt(info[r][7]));
				
				sr1.setTitle(Html.fromHtml(info[r][0]).toString());

				sr1.setImage(info[r][4]);
				sr1.setBackground(info[r][9]);
				
				if(info[r][3].equalsIgnoreCase("parent"))
					sr1.setDescription(Html.fromHtml(info[r][5]).toString());
				else if(info[r][10].contains("session"))
				{
					// Session rows show characters 11 to 15 of columns 5 and 6 as a range before
					// column 8. For example, "09:30" and "10:15" at those positions give "09:30 -
					// 10:15 ". Values shorter than 16 characters throw.
					sr1.setDescription(info[r][5].substring(11, 16) + " - " + info[r][6].substring(11, 16) + " " + Html.fromHtml(info[r][8]).toString());
				}
				else
					sr1.setDescription(Html.fromHtml(info[r][8]).toString());
			}
		results.add(sr1);
		sr1 = new listSearch();
		}
		
		return results;
	}
	
	// opens the document once it is here; a failed download leaves no file
	void openPDF(){
		if(!file.exists()){
			Toast.makeText(right_L2.this.getParent(), "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
		Intent intent = new Intent(right_L2.this.getParent(), MuPDFActivity.class);

		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}

	class downloadPDF4App extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... burl) {

			try {

				DownloadManager dm = new DownloadManager();

				// Reads the url and docName fields set just before execute(); the download writes
				// the file that openPDF then opens.
				dm.DownloadFromUrl(url, docName);

			} catch (Exception e) {
				// Errors are only printed, so onPostExecute still runs and openPDF's file check is
				// what reports the failure.
				e.printStackTrace();			
			}

			return "success";
		}

		@Override
		protected void onPostExecute(String result){
			// Runs on the UI thread, where starting the viewer or showing a toast is allowed.
			openPDF();
		}
	}
	
}
