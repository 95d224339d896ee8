/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
