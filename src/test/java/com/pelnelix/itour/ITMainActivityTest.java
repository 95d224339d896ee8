/*
 * Robolectric tests of the main screen. Each test starts from a fresh data manager with background
 * tasks held in a queue, and runBackground then loads tour.json and delivers the DataReady
 * broadcast. The tests check the action bar and first section, the rebuild of the open section
 * when data arrives, the return from the detail screen's Map action, and Home on the Map section.
 */
package com.pelnelix.itour;

import static com.pelnelix.itour.TourTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelnelix.itour.fragments.ITMapFragment;
import com.pelnelix.itour.fragments.ITTourFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ITMainActivityTest {

	/**
	 * Section titles in the action bar list's order, so a navigation index maps to its label.
	 */
	static final int[] SECTIONS = { R.string.title_section1, R.string.title_section2, R.string.title_section3 };

	@Before
	public void setUp() {
		// Drops the shared data manager and queues AsyncTasks, so each test loads the data anew
		// and only when it calls runBackground.
		freshStart();
	}

	/** Starts the app and prints what its screen shows (the README's start command). */
	@Test
	public void start() {
		// setup takes the activity through create to resume; the data task is only queued at this
		// point.
		ITMainActivity activity = Robolectric.buildActivity(ITMainActivity.class).setup().get();
		runBackground();
		ActionBar actionBar = activity.getActionBar();
		String section = activity.getString(SECTIONS[actionBar.getSelectedNavigationIndex()]);

		System.out.println("Title:    " + actionBar.getTitle());
		System.out.println("Subtitle: " + actionBar.getSubtitle());
		System.out.println("Section:  " + section + " (of " + actionBar.getNavigationItemCount() + ")");
		System.out.println("Texts:    " + visibleTexts(activity));

		assertEquals("Old Town Walk", actionBar.getTitle());
		assertEquals("A self-guided audio tour", actionBar.getSubtitle());
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(3, actionBar.getNavigationItemCount());
		assertEquals("Tour", section);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ITTourFragment);
	}

	@Test
	public void dataReadyRebuildsTheOpenSection() {
		ITMainActivity activity = Robolectric.buildActivity(ITMainActivity.class).setup().get();
		View audio = activity.findViewById(R.id.relativeLayout);
		// Before the data task runs, the Tour section keeps its audio bar hidden.
		assertEquals(View.GONE, audio.getVisibility());

		runBackground();

		// Looked up again, since the open section is rebuilt when the data arrives.
		audio = activity.findViewById(R.id.relativeLayout);
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertEquals(" Welcome To The Walk", ((TextView) activity.findViewById(R.id.txtAudioTitle)).getText().toString());
		// Rebuilding must leave a single DataReady receiver, not one for each build.
		assertEquals("the rebuilt section waits with one receiver", 1, dataReadyReceivers());
	}

	/** The detail's Map action returns 100 with its waypoint, and the Map section shows it. */
	@Test
	public void detailMapActionShowsTheWaypointOnTheMap() {
		// Section 2 is the List; tapping its first row opens the detail screen for a result.
		ITMainActivity activity = startApp(2);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		list.getChildAt(0).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();

		ITWayPointActivity detail = startScreen(ITWayPointActivity.class, opened.intent);
		// The detail's Map item must finish it with result 100, the code onActivityResult acts on.
		assertTrue(shadowOf(detail).clickMenuItem(R.id.action_map));
		assertTrue(detail.isFinishing());
		assertEquals(100, shadowOf(detail).getResultCode());

		// Handing the result back runs onActivityResult, which stores the waypoint and switches to
		// the Map section; runBackground then lets the map build.
		shadowOf(activity).receiveResult(opened.intent, 100, shadowOf(detail).getResultIntent());
		runBackground();

		// Index 1 is SECTION_MAP.
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		ITMapFragment map = (ITMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		GoogleMap googleMap = map.getMap();
		Marker focused = null;
		for (Marker marker : googleMap.getMarkers()) {
			if (marker.isInfoWindowShown()) focused = marker;
		}
		assertEquals("Old Mill", focused.getTitle());
		// The camera target must be the very LatLng of the focused marker, since focusMarker
		// centres on marker.getPosition().
		assertSame(focused.getPosition(), googleMap.getCameraPosition().target);
	}

	@Test
	public void homeOnTheMapClosesTheApp() {
		ITMainActivity activity = startApp(1);
		// The home button is enabled in onCreate.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
