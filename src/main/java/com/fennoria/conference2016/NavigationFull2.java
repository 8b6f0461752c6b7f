package com.fennoria.conference2016;

import android.content.Intent;
import android.os.Bundle;

/**
 * The children of a "parent" row of NavigationFull, listed the same way; back lists the level
 * before again (the "backParent" extra).
 */
public class NavigationFull2 extends NavigationFull {

	@Override
	public void onBackPressed() {
		Bundle extras = getIntent().getExtras();
		Intent intent = new Intent(this, NavigationFull.class);
		// Starts a fresh NavigationFull for the previous level and finishes this one, rather than
		// returning to an older screen. A missing "search" reads as 0.
		intent.putExtra("parentID", extras.getString("backParent"));
		intent.putExtra("title", extras.getString("title"));
		intent.putExtra("search", extras.getInt("search"));
		intent.putExtra("searchString", extras.getString("searchString"));
		startActivity(intent);
		finish();
	}
}
