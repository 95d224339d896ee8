/*
 * Checks, under Robolectric, what the tour's map fragment puts on a GoogleMap: markers and their
 * pin images, polylines, the camera, the screen an info-window tap opens, and how unusable path
 * entries and pin names are handled. Each test starts from freshStart, drives the app through
 * TourTestSupport, then reads the map's markers and polylines back as plain lists through the
 * helpers marker and pointCounts.
 */
package com.pelnelix.itour.fragments;

import static com.pelnelix.itour.TourTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.pelnelix.itour.ITMainActivity;
import com.pelnelix.itour.ITWayPointActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.SerializerClass;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics mode gives bitmaps real pixels, so pin images can be compared with sameAs and
 * sampled with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ITMapFragmentTest {

	static final int WAYPOINT_PIN_COLOR = 0xFFC62828;

	@Before
	public void setUp() {
		freshStart();
	}

	/**
	 * Returns the first marker whose title equals title, or null when none does, so a test can
	 * assert that a waypoint got no marker.
	 */
	static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) return marker;
		}
		return null;
	}

	/**
	 * Lists each polyline's point count in the order the map received them, so one assertion
	 * checks both how many paths were drawn and how long each is.
	 */
	static List<Integer> pointCounts(GoogleMap map) {
		List<Integer> counts = new ArrayList<Integer>();
		for (Polyline line : map.getPolylines()) {
			counts.add(line.getPoints().size());
		}
		return counts;
	}

	@Test
	public void mapShowsMarkersFixedMarkersPathsAndAllMarkersInView() {
		ITMainActivity activity = startAppBeforeData(1);
		GoogleMap map = ((ITMapFragment) shown(activity)).getMap();
		assertEquals("the rebuilt map waits with one receiver", 1, dataReadyReceivers());

		assertEquals(5, map.getMarkers().size());
		Marker mill = marker(map, "Old Mill");
		assertEquals("A water mill", mill.getSnippet());
		assertEquals(35.615, mill.getPosition().latitude, 0);
		assertNotNull(marker(map, "Visitor Centre"));
		assertNull(marker(map, "River Trail"));

		// The copy to ARGB_8888 matters because sameAs also compares configs; with differing
		// configs the assertion would pass even for an unchanged pin.
		Bitmap plainPin = BitmapFactory.decodeResource(activity.getResources(), com.pelnelix.MauryCivilWar.R.drawable.location_map);
		Bitmap pin = mill.getIcon().getBitmap();
		assertFalse("the identifier is drawn on the pin", pin.sameAs(plainPin.copy(Bitmap.Config.ARGB_8888, false)));

		assertEquals(List.of(3, 2, 2, 0), pointCounts(map));

		// newLatLngBounds centres on LatLngBounds.getCenter, so the target is the midpoint:
		// latitude (35.612 + 35.618) / 2 = 35.615, longitude (-87.038 + -87.031) / 2 = -87.0345.
		LatLng target = map.getCameraPosition().target;
		assertEquals((35.612 + 35.618) / 2, target.latitude, 1e-9);
		assertEquals((-87.038 + -87.031) / 2, target.longitude, 1e-9);
	}

	@Test
	public void factoriesMakeAMapFragmentThatShowsTheTour() {
		ITMainActivity activity = startApp(0);
		for (SupportMapFragment made : new SupportMapFragment[] { ITMapFragment.newInstance(), ITMapFragment.newInstance(new GoogleMapOptions()) }) {
			activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, made).commit();
			runBackground();

			assertEquals(5, made.getMap().getMarkers().size());
			assertEquals(List.of(3, 2, 2, 0), pointCounts(made.getMap()));
		}
	}

	@Test
	public void mapOfAPathShowsThatPathAlone() {
		ITMainActivity activity = startApp(2);
		((ListView) activity.findViewById(R.id.listView)).getChildAt(4).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		// The result echoes back the waypoint bytes the list sent, under the same extra key.
		Intent result = new Intent().putExtra("Intent Waypoint", opened.intent.getByteArrayExtra("Intent Waypoint"));

		shadowOf(activity).receiveResult(opened.intent, 100, result);
		runBackground();

		GoogleMap map = ((ITMapFragment) shown(activity)).getMap();
		assertEquals(List.of(3, 2), pointCounts(map));
		assertEquals(5, map.getMarkers().size());
	}

	@Test
	public void tappingAnInfoWindowOpensItsWayPoint() {
		ITMainActivity activity = startApp(1);
		GoogleMap map = ((ITMapFragment) shown(activity)).getMap();

		// clickInfoWindow only calls the listener the fragment registered; with none, no activity
		// starts and the next line fails.
		map.clickInfoWindow(marker(map, "Visitor Centre"));

		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ITWayPointActivity.class.getName(), intent.getComponent().getClassName());
		ITWayPoint waypoint = (ITWayPoint) SerializerClass.deserializeObject(intent.getByteArrayExtra("Intent Waypoint"));
		// 05 is the identifier ITDataManagerTest finds as the single fixed waypoint.
		assertEquals("05", waypoint.getUniqueidentifier());
	}

	@Test
	public void pathEntriesThatDoNotParseAreSkipped() throws Exception {
		ITMapFragment fragment = (ITMapFragment) shown(startApp(1));
		GoogleMap map = fragment.getMap();
		// org.json accepts the single quotes. Of the four Locations only '{35.1, -87.1}' and
		// '{35.4, -87.4, 9}' give points, since north is not a number and '{35.3}' has one value;
		// the unbraced MoreLocations entry still gives one point.
		ITWayPoint path = new ITWayPoint(new JSONObject("{'Path': true, 'Locations': ['{35.1, -87.1}', '{north, -87.2}', '{35.3}', '{35.4, -87.4, 9}'],"
				+ " 'MoreLocations': ['35.5,-87.5']}"));

		fragment.markersManager.removeAllPaths();
		fragment.loadPath(path);

		assertEquals(List.of(2, 1), pointCounts(map));
		// The second kept point is the three-value entry, so a trailing extra value does not cause
		// a skip.
		assertEquals(35.4, map.getPolylines().get(0).getPoints().get(1).latitude, 0);
	}

	@Test
	public void blankOrUnknownPinsFallBackToTheWayPointPin() throws Exception {
		ITMainActivity activity = startApp(1);
		ITMapFragment fragment = (ITMapFragment) shown(activity);
		ITDataManager data = ITDataManager.sharedDataManager(activity);
		// Two waypoints go straight into the shared list, one with a blank pin name and one naming
		// no known image; DataReady then rebuilds the map.
		data.wayPoints.add(new ITWayPoint(new JSONObject("{'Identifier': '8', 'Title': 'Blank', 'Latitude': 35.6, 'Longitude': -87.0, 'PinImage': ' '}")));
		data.wayPoints.add(new ITWayPoint(new JSONObject("{'Identifier': '9', 'Title': 'Unknown', 'Latitude': 35.6, 'Longitude': -87.0, 'PinImage': 'no_such_pin'}")));

		fragment.DataReady();

		GoogleMap map = fragment.getMap();
		assertEquals(7, map.getMarkers().size());
		for (String title : new String[] { "Blank", "Unknown" }) {
			Bitmap pin = marker(map, title).getIcon().getBitmap();
			assertEquals(48, pin.getWidth());
			// Both fall back to one image, checked by its width and one sampled pixel against
			// WAYPOINT_PIN_COLOR.
			assertEquals(WAYPOINT_PIN_COLOR, pin.getPixel(4, 56));
		}
	}
}
