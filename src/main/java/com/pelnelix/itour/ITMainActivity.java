package com.pelnelix.itour;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.pelnelix.itour.fragments.ITListFragment;
import com.pelnelix.itour.fragments.ITMapFragment;
import com.pelnelix.itour.fragments.ITTourFragment;
import com.pelnelix.itour.managers.ITDataManager;

/**
 * The main screen: one section at a time, Tour, Map or List, chosen from the action bar's list.
 * It loads the tour data off the UI thread and then sends the "DataReady" broadcast.
 */
public class ITMainActivity extends FragmentActivity implements ActionBar.OnNavigationListener {

	static final int SECTION_MAP = 1;

	/** The waypoint the next Map section shows, as the detail screen returned it. */
	byte[] mapWayPoint;
	int section = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(new ArrayAdapter<String>(actionBar.getThemedContext(),
				android.R.layout.simple_list_item_1, android.R.id.text1, new String[] {
						getString(R.string.title_section1), getString(R.string.title_section2),
						getString(R.string.title_section3) }), this);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				ITDataManager.sharedDataManager(ITMainActivity.this).loadWayPoints();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				sendBroadcast(new Intent(getPackageName() + "DataReady"));
			}
		}.execute();
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// The list may report the section shown again: only another section or a waypoint for the
		// map replaces it.
		if (position == section && mapWayPoint == null) return true;
		section = position;

		Fragment fragment;
		if (position == 0) {
			fragment = new ITTourFragment();
		} else if (position == SECTION_MAP) {
			fragment = new ITMapFragment();
			Bundle arguments = new Bundle();
			arguments.putByteArray("Intent Waypoint", mapWayPoint);
			fragment.setArguments(arguments);
			fragment.setHasOptionsMenu(true);
			mapWayPoint = null;
		} else {
			fragment = new ITListFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		return true;
	}

	/**
	 * The detail screen ends with result 100 and its waypoint when its Map action is chosen: the
	 * Map section then shows that waypoint.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 100) {
			mapWayPoint = data.getByteArrayExtra("Intent Waypoint");
			onNavigationItemSelected(SECTION_MAP, SECTION_MAP);
			getActionBar().setSelectedNavigationItem(SECTION_MAP);
		}
	}
}
