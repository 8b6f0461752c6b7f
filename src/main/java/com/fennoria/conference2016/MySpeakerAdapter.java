package com.fennoria.conference2016;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * NavigationFull's rows: name, then company. A row with contactID -1 is a section header (a
 * letter or a company name): a label on a grey band that cannot be tapped.
 */
public class MySpeakerAdapter extends BaseAdapter {

	private ArrayList<SpeakerListingSearch> searchArrayList;

	private LayoutInflater mInflater;

	public MySpeakerAdapter(Context context, ArrayList<SpeakerListingSearch> results) {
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

	private boolean isHeader(int position) {
		// contactID -1 marks a header row; any other value is an entry.
		return searchArrayList.get(position).getContactID() == -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the ListView ask isEnabled for each row, so headers cannot be tapped.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must lie in 0..getViewTypeCount()-1: 1 for headers, 0 for entries. This keeps
		// recycled views of the two kinds apart.
		return isHeader(position) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_speaker, parent, false);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.row_speaker_name);
			holder.txtCompany = (TextView) convertView.findViewById(R.id.row_speaker_company);
			convertView.setTag(holder);

			// The view type keeps header rows and entry rows apart, so this is set once.
			if (isHeader(position)) {
				convertView.setBackgroundColor(0xFFDDDDDD);
				holder.txtName.setTypeface(Typeface.DEFAULT_BOLD);
				// Hidden on headers, so an empty company leaves no blank line.
				holder.txtCompany.setVisibility(View.GONE);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(searchArrayList.get(position).getName());
		// Also set on headers, where the field is hidden.
		holder.txtCompany.setText(searchArrayList.get(position).getCompany());

		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtCompany;
	}
}
