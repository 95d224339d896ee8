/*
 * Stand-in for Google Maps (a map renderer and service that does not run here): no drawing, the
 * map keeps what it is given as plain state. Only the members the app calls, plus getters of that
 * state for tests.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The image the marker shows (state of this stand-in). */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
