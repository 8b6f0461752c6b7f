/*
 * Adapts a list of ChatListingSearch items to rows inflated from row_chat and shows each
 * delegate's name and position. The chat ID held in the company field is not shown. A recycled row
 * reuses the TextViews saved in the view's tag.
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
 * Delegate rows of the chat and meeting booking lists: name, then position.
 */
public class MyChatAdapter extends BaseAdapter {

	/**
	 * Held by reference, so edits to the caller's list appear once notifyDataSetChanged is called.
	 */
	private ArrayList<ChatListingSearch> searchArrayList;

	private LayoutInflater mInflater;

	public MyChatAdapter(Context context, ArrayList<ChatListingSearch> results) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params without adding it; the list view adds the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_chat, parent, false);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.row_chat_name);
			holder.txtPosition = (TextView) convertView.findViewById(R.id.row_chat_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(searchArrayList.get(position).getName());
		holder.txtPosition.setText(searchArrayList.get(position).getPosition());

		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtPosition;
	}
}
