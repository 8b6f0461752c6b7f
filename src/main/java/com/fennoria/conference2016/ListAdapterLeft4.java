package com.fennoria.conference2016;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * left_L5's rows: as ListAdapterLeft2, and a row with a highlight image ("typeN.png", from the
 * menu item's AppButtonID) is shown on a highlight band, the image itself not being shipped.
 */
public class ListAdapterLeft4 extends ListAdapterLeft2 {

	public ListAdapterLeft4(Context context, ArrayList<listSearch> results) {
		super(context, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);

		String highlight = ((listSearch) getItem(position)).getHighlightImage();
		// Null or "0" means no highlight; any other value gets the band.
		if (highlight != null && !highlight.equals("0")) {
			row.setBackgroundColor(0xFFFFF3C4);
		} else {
			// Set in both branches because a recycled row keeps its previous background.
			row.setBackgroundColor(0xFFFFFFFF);
		}
		return row;
	}
}
