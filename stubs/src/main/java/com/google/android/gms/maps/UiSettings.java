/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean allGesturesEnabled;
	private boolean myLocationButtonEnabled;

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
