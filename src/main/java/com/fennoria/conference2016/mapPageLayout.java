/*
 * Shows a web page in a WebView, but only when a Wi-Fi or mobile network is connected. The
 * intent's "id" extra picks either an online document viewer for a PDF link or a fixed map page.
 * Without a connection, a dialog that cannot be cancelled offers only OK, which closes the screen.
 * The exhibition, more and floor buttons from the shared map layout are hidden. When "origin" is
 * "main", the exhibition button still gets a listener that opens offlineMap with a local HTML
 * file.
 */
package com.fennoria.conference2016;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class mapPageLayout extends FragmentActivity {

	private ImageButton backButton;
	private ImageButton viewAll;
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappagelayout);

		Bundle extras = getIntent().getExtras();

		webview = (WebView) findViewById(R.id.webview);
		// JavaScript and DOM storage are switched on for the loaded pages, and built-in zoom lets
		// the user zoom the map or document.
		webview.getSettings().setJavaScriptEnabled(true);

		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);


		if (haveNetworkConnection()) {
			
			// An "id" of "pdf" passes the "link" extra to Google's embedded document viewer; any
			// other id loads the fixed map page.
			if(extras.getString("id").equals("pdf")){
				webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+extras.getString("link"));
			}else{
				webview.loadUrl("https://www.google.co.uk/maps/place/Hotel+Arts+Barcelona/@41.3870201,2.1938928,17z/data=!4m12!1m6!3m5!1s0x12a4a30f13665d1b:0xff3ebc6ba79f4055!2sHotel+Arts+Barcelona!8m2!3d41.3870201!4d2.1960815!3m4!1s0x12a4a30f13665d1b:0xff3ebc6ba79f4055!8m2!3d41.3870201!4d2.1960815");
			}

			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading (WebView view, String url) {
					boolean shouldOverride = false;
					// Links starting with http, which also covers https, are loaded into this same
					// WebView and reported as handled, so they stay inside the app.
					if (url.startsWith("http")) {
						view.loadUrl(url);
						shouldOverride = true;
					}else {
						// handles link clicks and returns false (loads in webview)
						shouldOverride = super.shouldOverrideUrlLoading(view, url);
					}
					return shouldOverride;
				}
			});

		} else {

			// setCancelable(false) leaves OK as the only way out of the dialog, and OK finishes
			// the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"You need to be connected to the internet to view these pages.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.setTitle("Please try again later");
			alert.show();
		}

		backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();	
			}	
		});

		ImageButton moreButton = (ImageButton)findViewById(R.id.moreButton);
		moreButton.setVisibility(View.GONE);
		
		ImageButton exhibition = (ImageButton)findViewById(R.id.exhibition);
		exhibition.setVisibility(View.GONE);
		
		
		// Needs an "origin" extra; a missing one makes this call throw.
		if(extras.getString("origin").equalsIgnoreCase("main")){
			exhibition.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					Intent intent = new Intent(mapPageLayout.this, offlineMap.class);
	    			intent.putExtra("id", "twitter");
	    			intent.putExtra("link","file:///data/data/com.bir.conference2015/exhibition.html");
	    			startActivity(intent);
					
				}
			});		
		}else{
			exhibition.setVisibility(View.GONE);
		}

		ImageButton first = (ImageButton)findViewById(R.id.firstfloor);
		first.setVisibility(View.GONE);
		
		
		ImageButton second = (ImageButton)findViewById(R.id.secondfloor);
		second.setVisibility(View.GONE);
	}

	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
