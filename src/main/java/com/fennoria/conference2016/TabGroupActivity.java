package com.fennoria.conference2016;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * Shows the menu lists one inside the other; back returns to the list before.
 * Extras: "firstChild" (the first list's full class name) and "parentID" (handed to it).
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Kept in step with intents: index i of both describes the same list, with the first list at
	 * 0.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<Intent> intents = new ArrayList<Intent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent first = new Intent().setClassName(this, getIntent().getStringExtra("firstChild"));
		first.putExtra("parentID", getIntent().getStringExtra("parentID"));
		startChildActivity(first.getComponent().getClassName(), first);
	}

	public void startChildActivity(String id, Intent intent) {
		// always a fresh start, on the way back too: the lists reuse ids and start themselves
		// again
		intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ids.add(id);
		intents.add(intent);
		show(id, intent);
	}

	/**
	 * With a null window the screen keeps showing the list it had.
	 */
	private void show(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null)
			setContentView(window.getDecorView());
	}

	/** A child's finish() (its back button) comes here. */
	@Override
	public void finishFromChild(Activity child) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * The first list is never destroyed on its own. Back from it closes the whole group.
	 */
	private void back() {
		int last = ids.size() - 1;
		if (last < 1) {
			finish();
			return;
		}
		// remove(int) returns the removed id, which names the activity to destroy.
		getLocalActivityManager().destroyActivity(ids.remove(last), true);
		intents.remove(last);
		// started afresh, so that it reads its own rows again
		show(ids.get(last - 1), intents.get(last - 1));
	}
}
