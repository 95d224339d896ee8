package com.pelnelix.itour;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelnelix.itour.fragments.ITWayPointFragment;

/**
 * The detail screen of one waypoint, given as bytes under the "Intent Waypoint" extra.
 */
public class ITWayPointActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ITWayPointFragment()).commit();
		}
	}
}
