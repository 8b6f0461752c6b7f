/*
 * Adapts a list of listSearch items to rows inflated from row_list and sets each row's title and
 * description text. A recycled row reuses the TextViews that were found once and kept in the
 * view's tag.
 */
package com.fennoria.conference2016;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Menu list rows: title, then description.
 */
public class ListAdapterLeft2 extends BaseAdapter {

	/**
	 * This is the caller's list itself, not a copy. After changing it, notifyDataSetChanged is
	 * needed before the list view redraws.
	 */
	private ArrayList<listSearch> searchArrayList;

	private LayoutInflater mInflater;

	public ListAdapterLeft2(Context context, ArrayList<listSearch> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the row ID, so an item's ID changes when items before it are
		// added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.row_list_title);
			holder.txtDescription = (TextView) convertView.findViewById(R.id.row_list_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		holder.txtDescription.setText(searchArrayList.get(position).getDescription());

		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		TextView txtDescription;
	}
}
