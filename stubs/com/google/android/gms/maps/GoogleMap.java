// Stand-in for the Google Maps Android API (not served): keeps the markers added and the camera
// (target and zoom) it was moved to, so tests can read them; each marker is also written into the
// fragment's placeholder text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target;
	private float zoom;
	TextView placeholder;

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), options.getTitle(), options.getSnippet());
		markers.add(marker);
		show(marker);
		return marker;
	}

	void show(Marker marker) {
		if (placeholder != null)
			placeholder.append("\n" + marker.getTitle() + ": " + marker.getSnippet());
	}

	public final void moveCamera(CameraUpdate update) {
		apply(update);
	}

	// There is no animation: the camera is where the update puts it, and the callback (may be
	// null) hears at once that it finished.
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		apply(update);
		if (callback != null)
			callback.onFinish();
	}

	private void apply(CameraUpdate update) {
		// A zoom-only update keeps the current target.
		if (update.target != null)
			target = update.target;
		zoom = update.zoom;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return target;
	}

	public float getCameraZoom() {
		return zoom;
	}
}
