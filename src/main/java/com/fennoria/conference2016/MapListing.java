/*
 * Reads every map row from content.sqlite once, closes the database and lists the titles, index 1
 * of each row, in mapID order. The file must already exist, because DataBaseHelperContent opens it
 * without creating it.
 */
package com.fennoria.conference2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Lists the titles of the map rows of content.sqlite.
 */
public class MapListing extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maplisting);

		DataBaseHelperContent db = new DataBaseHelperContent(this, getString(R.string.dataPath));
		db.openDataBase();
		// rows: [0] snippet, [1] title, [2] longitude, [3] latitude
		String[][] maps = db.getMaps();
		db.close();

		String[] titles = new String[maps.length];
		for (int r = 0; r < maps.length; r++)
			titles[r] = maps[r][1];

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
