package com.fennoria.conference2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The user's agenda (sessions and meetings) for one day.
 */
public class MyAgendaListing extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agendalisting);

		// date as "dd MMM yyyy", the form the agenda rows are written in
		Bundle extras = getIntent().getExtras();
		// The date must match the stored text exactly, or the list is empty.
		String date = extras.getString("date");

		TextView title = (TextView) findViewById(R.id.titleInfo);
		title.setText(date);

		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		String[][] agenda = db.getAgenda(date);
		db.close();

		String[] rows = new String[agenda.length];
		for (int r = 0; r < agenda.length; r++) {
			// Shows "start - finish title", then subTitle on a new line; a null subTitle prints
			// "null".
			rows[r] = agenda[r][2] + " - " + agenda[r][1] + " " + agenda[r][5] + "\n" + agenda[r][6];
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.textrow, rows));
	}
}
