package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

/**
 * Shows the sponsor page while the conference databases are fetched again, then opens welcome.
 */
public class SponsorScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsorscreen);

		// The activity stays on the sponsor layout until the task's onPostExecute moves on.
		new refreshDB().execute();
	}

	/**
	 * The three downloads AtAGlance runs; a failed one is logged and the start goes on, so the
	 * files already there are used when offline.
	 */
	private class refreshDB extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			download(getString(R.string.newDatabaseURL), "database.sqlite");
			download(getString(R.string.contentURL), "content.sqlite");
			download(getString(R.string.databaseURL), "MHL_Content.sqlite");
			return "done";
		}

		/**
		 * Each file is tried on its own, so one failure never skips the downloads after it.
		 */
		private void download(String url, String fileName) {
			try {
				new DownloadManager().DownloadFromUrl(url, fileName);
			} catch (Exception e) {
				Log.e("SponsorScreen", "download of " + fileName + " failed", e);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			startActivity(new Intent(SponsorScreen.this, welcome.class));
			// Finished so that back from welcome does not return to the sponsor page.
			finish();
		}
	}
}
