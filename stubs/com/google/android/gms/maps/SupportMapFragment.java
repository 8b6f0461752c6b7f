// Stand-in for the Google Maps Android API (not served): a support Fragment that keeps one
// GoogleMap and draws a plain placeholder, a text that says it is the map and lists each marker's
// title and snippet as it is added.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView placeholder = new TextView(getActivity());
		placeholder.setBackgroundColor(0xFFEEEEEE);
		placeholder.setTextColor(0xFF212121);
		placeholder.setPadding(16, 16, 16, 16);
		placeholder.setText("Map (Google Maps stand-in), markers:");
		map.placeholder = placeholder;
		for (Marker marker : map.getMarkers())
			map.show(marker);
		return placeholder;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
