/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}

	/**
	 * Centres on the bounds, at the zoom where the larger of their two spans fills the world's
	 * 360 degrees halved once a level (21 at the most, for a single point).
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
				bounds.northeast.longitude - bounds.southwest.longitude);
		float zoom = span <= 0 ? 21 : (float) Math.min(21, Math.log(360 / span) / Math.log(2));
		return new CameraUpdate(bounds.getCenter(), zoom);
	}
}
