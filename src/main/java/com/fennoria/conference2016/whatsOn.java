package com.fennoria.conference2016;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the "link" extra; links opened from it stay in the same view.
 */
public class whatsOn extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatson);

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Without this client the WebView hands clicked links to an outside browser; with it they
		// load here.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("link"));
	}
}
