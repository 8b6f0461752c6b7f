/*
 * Shows two buttons, and each one starts a map screen. The venue button opens mapPageAll and the
 * map button opens mapPageLayout, both with "origin" set to "main". The map button also sets "id"
 * to "map". Neither button finishes this screen, so back returns here.
 */
package com.fennoria.conference2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Chooses between the venue markers (mapPageAll) and the venue map page (mapPageLayout).
 */
public class FloorplanSelector extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplanselector);

		findViewById(R.id.venueButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FloorplanSelector.this, mapPageAll.class);
				intent.putExtra("origin", "main");
				startActivity(intent);
			}
		});

		findViewById(R.id.mapButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FloorplanSelector.this, mapPageLayout.class);
				intent.putExtra("id", "map");
				intent.putExtra("origin", "main");
				startActivity(intent);
			}
		});
	}
}
