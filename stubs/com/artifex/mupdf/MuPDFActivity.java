// Stand-in for the MuPDF viewer (a native renderer, not served): shows the opened document's file
// name instead of rendering it.
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callers pass the local file path as the intent data; its last segment is the file name.
		Uri uri = getIntent().getData();
		TextView name = new TextView(this);
		name.setText(uri != null ? uri.getLastPathSegment() : "");
		setContentView(name);
	}
}
