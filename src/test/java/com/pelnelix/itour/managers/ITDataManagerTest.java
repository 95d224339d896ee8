/*
 * Checks that the shared ITDataManager starts with two info entries and no waypoints, then after
 * loadWayPoints holds eight, with the main waypoint first and one fixed waypoint that is the same
 * object wayPointWithID returns.
 */
package com.pelnelix.itour.managers;

import static org.junit.Assert.*;

import com.pelnelix.itour.TourTestSupport;
import com.pelnelix.itour.data.ITWayPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ITDataManagerTest {

	@Test
	public void mainWayPointComesFirstAndFixedWayPointsAreTheirSubset() {
		TourTestSupport.freshStart();
		ITDataManager data = ITDataManager.sharedDataManager(RuntimeEnvironment.getApplication());
		assertEquals(2, data.info.length());
		assertTrue(data.wayPoints.isEmpty());
		assertNull(data.wayPointMain());

		data.loadWayPoints();

		assertEquals(8, data.wayPoints.size());
		assertSame(data.wayPoints.get(0), data.wayPointMain());
		assertEquals("0", data.wayPointMain().getUniqueidentifier());
		assertEquals(1, data.fixedWayPoints.size());
		ITWayPoint fixed = data.fixedWayPoints.get(0);
		assertTrue(fixed.isFixed());
		assertSame(fixed, data.wayPointWithID("05"));
		// An unknown identifier gives null rather than throwing.
		assertNull(data.wayPointWithID("99"));
	}
}
