/*
 * Shows every location row from the content database as a marker on a Google map, then wires the
 * floor, exhibition, more and back buttons according to the intent's "origin" extra. onCreate
 * reads the rows once, closes the database, adds the markers and moves the camera. Each of those
 * buttons except back is hidden, but listeners are attached for the "main" or "side" origins. Both
 * the on-screen back button and system Back lead to FloorplanSelector instead of the previous
 * screen.
 */
package com.fennoria.conference2016;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class mapPageAll extends FragmentActivity {


	Bundle extras;

	private ImageButton backButton;
	private ImageButton first;
	private ImageButton second;
	private ImageButton exhibition;
	WebView webview;
	SharedPreferences settings;

	private GoogleMap map;

	String[] 		welcomeText;
	String[][] 		maps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappagelayout);

		extras = getIntent().getExtras();

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		GoogleMap map = fm.getMap();




		extras = getIntent().getExtras();

		DataBaseHelperContent db = new DataBaseHelperContent(this,getString(R.string.dataPath));

		db.openDataBase();

		maps = db.getMaps();

		db.close();


		LatLng pos = null;

		for(int r = 0; r < maps.length;r++){

			// Columns used here are 0 snippet, 1 title, 2 longitude and 3 latitude; LatLng takes
			// latitude first, so column 3 is passed before column 2.
			pos = new LatLng(Double.parseDouble(maps[r][3]), Double.parseDouble(maps[r][2]));
			map.addMarker(new MarkerOptions()
			.position(pos)
			.title(maps[r][1])
			.snippet(maps[r][0]));
			
		}
		// The camera starts on the last marker added, at zoom 15, then animates out to zoom 10
		// over 2000 ms.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

		exhibition = (ImageButton)findViewById(R.id.exhibition);
		exhibition.setVisibility(View.GONE);

		// The intent must carry an "origin" extra, because each check below calls equalsIgnoreCase
		// on it.
		if(extras.getString("origin").equalsIgnoreCase("main")){

			exhibition.setVisibility(View.GONE);
			exhibition.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// The plan's location is the dataPath string with the file name appended; it
					// is opened in MuPDFActivity as an ACTION_VIEW with that Uri.
					final String fileURL = getString(R.string.dataPath)+"venueplan.pdf";
					Uri uri = Uri.parse(fileURL);

					Intent intent = new Intent(mapPageAll.this, MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				}
			});		
		}else{
			exhibition.setVisibility(View.GONE);
		}

		first = (ImageButton)findViewById(R.id.firstfloor);
		first.setVisibility(View.GONE);

		// For the "side" origin the first-floor button opens MapListing; the second-floor listener
		// below does nothing.
		if(extras.getString("origin").equalsIgnoreCase("side")){
			first.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					Intent intent = new Intent(mapPageAll.this, MapListing.class);
					startActivity(intent);

				}
			});
		}else{
			first.setVisibility(View.GONE);
		}

		second = (ImageButton)findViewById(R.id.secondfloor);
		second.setVisibility(View.GONE);

		if(extras.getString("origin").equalsIgnoreCase("side")){
			second.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
				}
			});
		}else{
			second.setVisibility(View.GONE);
		}


		backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}	
		});

		ImageButton moreButton = (ImageButton)findViewById(R.id.moreButton);

		moreButton.setVisibility(View.GONE);
		// For the "main" origin this opens NavigationFull for menu parent 77 with no search; from
		// any other origin it just closes this screen.
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(extras.getString("origin").equalsIgnoreCase("main")){
					Intent intenta = new Intent(mapPageAll.this, NavigationFull.class); 
					intenta.putExtra("parentID","77");
					intenta.putExtra("title" ,"Venue Information");
					intenta.putExtra("search",0);
					intenta.putExtra("searchString","");
					startActivity(intenta);	
				}else{
					finish();	
				}
			}	
		});
	}

	/**
	 * Returns true when any WIFI or MOBILE network reported by the ConnectivityManager is
	 * connected; other network types are ignored.
	 */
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

	// ---------------------------------------------------------------------------------//
	// --------------Back button returns to the floorplan selector----------------------//
	// ---------------------------------------------------------------------------------//

	@Override
	public void onBackPressed() {
		// Starting FloorplanSelector and then finishing replaces this screen rather than returning
		// to whatever opened it.
		Intent intent = new Intent(this, FloorplanSelector.class);
		startActivity(intent);
		finish();
	}
}
