/*
 * Lists the child menu entries of the parent id passed in the intent's "parentID" extra, read from
 * the local database, and sends a tap either deeper into the menu or to a page. onCreate loads the
 * rows into info, builds one listSearch per row through GetSearchResults and hands them to
 * ListAdapterLeft4. The click handler then reads info at the same position. Rows marked "parent"
 * open another left_L5 for their own children inside the TabGroupActivity host; other rows open
 * pageLayout only when the page has text.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class left_L5 extends ListActivity {

	/**
	 * This screen's own rows, so a nested left_L5 keeps its parent's; the click handler indexes
	 * them by list position.
	 */
	private String[][] info;
	/**
	 * Plain-text titles with HTML removed, at the same index as info; an entry stays null where
	 * its row has no title.
	 */
	private static String[] mListContent;		

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);

		// Needs a "parentID" extra holding a decimal integer string, or parseInt throws.
		Integer parentID = Integer.parseInt(getIntent().getExtras().getString("parentID"));


		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));

		db.openDataBase();

		// Column use in this class: 0 title, 1 page id, 2 menu item id (its children's parent id), 3
		// "parent" marker, 4 sponsor/image, 5 start or description, 6 end, 7 sort, 8 text, 9
		// background, 11 highlight type.
		info = db.getChildList(parentID);

		db.close();


		mListContent = new String[info.length];

		for(int r = 0; r<info.length;r++){
			if(info[r][0] != null){
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
			}			
		}

		ListView lv = (ListView)findViewById(android.R.id.list);



		ArrayList<listSearch> search = GetSearchResults();	

		lv.setAdapter( new ListAdapterLeft4(this, search));

		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){

				// Intents use getParent() as context and are started through the TabGroupActivity,
				// so the new screen opens inside the host tab.
				if(info[position][3].equalsIgnoreCase("parent")){
					Intent previewMessage = new Intent(left_L5.this.getParent(), left_L5.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", info[position][4]);
					previewMessage.putExtra("parentID", info[position][2]);

					((TabGroupActivity) getParent()).startChildActivity(
							"left_L5", previewMessage);
				}else{

					DataBaseHelperNEW db = new DataBaseHelperNEW(left_L5.this.getParent(),
							getString(R.string.dataPath));

					db.openDataBase();


					String[][] text = db.getPageText(Integer.parseInt(info[position][1]));

					db.close();

					// pageLayout opens only when at least one page-text row came back with a
					// non-null first cell; otherwise a toast appears and nothing opens.
					if(text.length >= 1 && text[0][0] != null){
						Intent previewMessage = new Intent(left_L5.this.getParent(), pageLayout.class);
						previewMessage.putExtra("pageID", info[position][1]);
						previewMessage.putExtra("sponsorID", "0");
						previewMessage.putExtra("parentID", "0");
						previewMessage.putExtra("type", "0");

						((TabGroupActivity) getParent()).startChildActivity(
								"pageLayout", previewMessage);
					}else{
						Toast.makeText(left_L5.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();	
			}	
		});

	}
	// ---------------------------------------------------------------------------------//
	// ------------------Constructs Search Result Object for listing--------------------//
	// ---------------------------------------------------------------------------------//

	private ArrayList<listSearch> GetSearchResults(){

		ArrayList<listSearch> results = new ArrayList<listSearch>();

		listSearch sr1 = new listSearch();

		// Every row yields exactly one entry, left empty when its title is null, so list position
		// r always matches info[r] in the click handler.
		for(int r = 0;r<info.length;r++){
			if(info[r][0] != null){
				sr1.setSort(Integer.parseInt(info[r][7]));
				sr1.setTitle(info[r][0].replace("<br>", ""));
				// A highlight type of 3 becomes "type3.png"; zero or a negative value becomes "0".
				if(Integer.parseInt(info[r][11]) >= 1){
					sr1.setHighlightImage("type"+info[r][11]+".png");
				}else{
					sr1.setHighlightImage("0");
				}		
				sr1.setImage(info[r][4]);
				sr1.setBackground(info[r][9]);

				if(info[r][3].equalsIgnoreCase("parent")){
					sr1.setDescription(Html.fromHtml(info[r][5]).toString());
				}else{
					// An end value longer than one character adds a time range made of characters
					// 11 to 15 of start and end. For values in yyyy-MM-dd HH:mm:ss form that is
					// "HH:mm - HH:mm" followed by the plain text.
					if(info[r][6] != null && info[r][6].length()>1){
						sr1.setDescription(info[r][5].substring(11,16)+" - "+info[r][6].substring(11,16)+" "+Html.fromHtml(info[r][8]).toString());
					}else{
						sr1.setDescription(Html.fromHtml(info[r][8]).toString());
					}					
				}
			}			
			results.add(sr1);
			sr1 = new listSearch();
		}

		return results;
	}
}
