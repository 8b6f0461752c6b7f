package com.fennoria.conference2016;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the title and HTML text of the page whose id is the "pageID" string extra.
 */
public class pageLayout extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagelayout);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] page = getPage(db, getIntent().getExtras());
		db.close();

		TextView title = (TextView) findViewById(R.id.pageTitle);
		if (page[0] != null)
			title.setText(Html.fromHtml(page[0]));

		// the menu lists do not open an empty page, the other callers may
		TextView content = (TextView) findViewById(R.id.pageContent);
		if (page[1] != null)
			content.setText(Html.fromHtml(page[1]));
		else
			content.setText("No further info available.");

		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The title and the HTML text to show; null where there is none. */
	protected String[] getPage(DataBaseHelperNEW db, Bundle extras) {
		// parseInt throws when "pageID" is missing or not a number, so callers must pass it as a
		// numeric string.
		String[][] text = db.getPageText(Integer.parseInt(extras.getString("pageID")));
		if (text == null)
			return new String[2];
		// Only the first row counts: column 3 is the title and column 0 the HTML text. With no
		// page both stay null and the fallback text shows.
		return new String[] { text[0][3], text[0][0] };
	}
}
