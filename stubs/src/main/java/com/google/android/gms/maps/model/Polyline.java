/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Polyline {

	private final GoogleMap map;
	private final List<LatLng> points;

	public Polyline(GoogleMap map, List<LatLng> points) {
		this.map = map;
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		map.getPolylines().remove(this);
	}
}
