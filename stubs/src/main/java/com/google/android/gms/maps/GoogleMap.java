/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private OnInfoWindowClickListener infoWindowClickListener;
	private CameraPosition cameraPosition;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options.getPoints());
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target, update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** The markers on the map (state of this stand-in). */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** The polylines on the map (state of this stand-in). */
	public List<Polyline> getPolylines() {
		return polylines;
	}

	/** What a user's tap on the marker's info window does. */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
	}
}
