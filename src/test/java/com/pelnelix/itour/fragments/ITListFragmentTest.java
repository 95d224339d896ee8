/*
 * Robolectric tests of the List section: row titles, subtitles and thumbnails, the intent a tap
 * starts, and how the Listing and Identifier values decide which waypoints are listed and how they
 * are numbered. Titles are read from rows the adapter builds for each position, so rows off screen
 * count too.
 */
package com.pelnelix.itour.fragments;

import static com.pelnelix.itour.TourTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.itour.ITMainActivity;
import com.pelnelix.itour.ITWayPointActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.SerializerClass;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITListFragmentTest {

	@Before
	public void setUp() {
		// A fresh data manager for each test, since one test edits the shared waypoints.
		freshStart();
	}

	static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view asks for a new row rather than a recycled one, whatever the list
			// is showing.
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
		}
		return titles;
	}

	@Test
	public void listShowsListedWayPointsWithTitlesSubtitlesAndThumbnails() {
		// The section opens before the data loads, so the list has to fill in once DataReady
		// arrives.
		ITMainActivity activity = startAppBeforeData(2);
		ListView list = (ListView) activity.findViewById(R.id.listView);

		// RowNr "3", empty RowNr, an identifier prefix, none for an identifier starting with "0".
		assertEquals(List.of("1. Old Mill", "3. Stone Bridge", "Town Hall", "Visitor Centre", "6. River Trail", "7. Hill Path"), titles(list));

		View row = list.getChildAt(0);
		assertEquals("A water mill", ((TextView) row.findViewById(R.id.txtSubtitle)).getText().toString());
		BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imgVw)).getDrawable();
		// The row image is expected at 100 by 100 pixels.
		assertEquals(100, thumbnail.getBitmap().getWidth());
		assertEquals(100, thumbnail.getBitmap().getHeight());
	}

	@Test
	public void tappingARowOpensItsWayPoint() {
		ITMainActivity activity = startApp(2);

		((ListView) activity.findViewById(R.id.listView)).getChildAt(1).performClick();

		// The detail opens for a result, which is how its Map action reports back to the main
		// screen.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ITWayPointActivity.class.getName(), intent.getComponent().getClassName());
		ITWayPoint waypoint = (ITWayPoint) SerializerClass.deserializeObject(intent.getByteArrayExtra("Intent Waypoint"));
		assertEquals("Stone Bridge", waypoint.getTitle());
		// The waypoint comes through serialization with its lists intact.
		assertEquals(List.of("detail_2_1", "detail_2_2"), waypoint.getDetailImages());
	}

	@Test
	public void listingDecidesAloneWhereSetElseTheIdentifier() {
		ITMainActivity activity = startApp(2);
		ITDataManager data = ITDataManager.sharedDataManager(activity);
		// The edits change the shared waypoints in place, since getKeyVals returns the map itself;
		// setup then rebuilds the list from them.
		data.wayPointWithID("0").getKeyVals().put("Listing", "1");
		data.wayPointWithID("2").getKeyVals().put("Listing", "");
		data.wayPointWithID("3").getKeyVals().put("Identifier", "");

		((ITListFragment) shown(activity)).setup();

		// Compared with the first test's list, Stone Bridge and Town Hall are gone and Welcome is
		// added, without a number.
		assertEquals(List.of("Welcome", "1. Old Mill", "Visitor Centre", "6. River Trail", "7. Hill Path"),
				titles((ListView) activity.findViewById(R.id.listView)));
	}
}
