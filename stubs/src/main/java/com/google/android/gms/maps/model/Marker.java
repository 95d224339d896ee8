/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	/** The marker's image (state of this stand-in). */
	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	/** Shows this marker's info window; only one shows at a time. */
	public void showInfoWindow() {
		for (Marker marker : map.getMarkers()) {
			marker.infoWindowShown = false;
		}
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		map.getMarkers().remove(this);
	}
}
