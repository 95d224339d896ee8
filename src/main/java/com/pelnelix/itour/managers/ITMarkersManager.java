/*
 * Wraps a GoogleMap: markers and polylines are added through it and kept in two lists. The lists
 * let markers be found by title and subtitle, focused, or framed all together by the camera, and
 * let paths be removed. The shown methods remove only paths; markers stay in the list.
 */
package com.pelnelix.itour.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Puts the tour's markers and paths on a map and keeps them, to find, focus and remove them.
 */
public class ITMarkersManager {

	static final float FOCUS_ZOOM = 16;
	static final int BOUNDS_PADDING = 50;

	GoogleMap map;
	ArrayList<Marker> markers = new ArrayList<Marker>();
	ArrayList<Polyline> paths = new ArrayList<Polyline>();

	/**
	 * With clearMap the map is emptied first, so that a rebuilt map keeps nothing of the last one.
	 */
	public ITMarkersManager(Context context, GoogleMap map, boolean clearMap) {
		this.map = map;
		if (clearMap) map.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = map.addMarker(options);
		markers.add(marker);
		return marker;
	}

	public Marker addFixedMarker(MarkerOptions options) {
		// A fixed marker is added, kept and found like any other.
		return addMarker(options);
	}

	public void addPath(ArrayList<LatLng> points, String title, String subtitle) {
		paths.add(map.addPolyline(new PolylineOptions().addAll(points)));
	}

	public void removeAllPaths() {
		for (Polyline path : paths) {
			path.remove();
		}
		paths.clear();
	}

	public Marker findMarker(String title, String subtitle) {
		for (Marker marker : markers) {
			// TextUtils.equals lets a null title or snippet match a null argument; the first match
			// in adding order wins.
			if (TextUtils.equals(marker.getTitle(), title) && TextUtils.equals(marker.getSnippet(), subtitle)) {
				return marker;
			}
		}
		return null;
	}

	public void focusMarker(Marker marker) {
		// Jumps without animation to zoom 16 centred on the marker, then opens its info window.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), FOCUS_ZOOM));
		marker.showInfoWindow();
	}

	public void focusAllMarkers() {
		// LatLngBounds.Builder.build throws when nothing was included, so with no markers the
		// camera stays put.
		if (markers.isEmpty()) return;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		// The 50-pixel padding keeps markers at the edge of the bounds inside the view.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
	}
}
