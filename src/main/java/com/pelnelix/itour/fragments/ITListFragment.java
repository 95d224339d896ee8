/*
 * Shows the data manager's waypoints as a list in which each row has a numbered title, a subtitle
 * and a thumbnail, and tapping a row opens that waypoint's detail screen. onStart calls setup,
 * which registers a receiver for the package's "DataReady" broadcast, copies the manager's
 * waypoint list, keeps the waypoints marked for listing and hands them to a new adapter. When the
 * broadcast arrives, DataReady unregisters that receiver and runs setup again, and onStop also
 * unregisters it. Thumbnails are loaded by one task per image view, and bitmaps reported back
 * through ImageLoaded are cached by image name so later rows can reuse them.
 */
package com.pelnelix.itour.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.common.OnImageViewLoadedListener;
import com.pelnelix.common.PIAsyncImageViewLoadTask;
import com.pelnelix.itour.ITWayPointActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.SerializerClass;
import com.pelnelix.itour.broadcastreceivers.DataReadyBroadcastReceiver;
import com.pelnelix.itour.broadcastreceivers.DataReadyCallback;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ITListFragment extends Fragment implements DataReadyCallback {

	RelativeLayout container;
	ListView listView;
	ItemsAdapter adapter;
	ArrayList<ITWayPoint> waypoints;
	DataReadyBroadcastReceiver receiver;
	
	
	/**
	 * Builds rows straight from the list it was given, so the position in the list is both the
	 * item and its id.
	 */
	private class ItemsAdapter extends BaseAdapter implements OnImageViewLoadedListener {

		ArrayList<ITWayPoint> items;	
		Context context;		
		
		public ItemsAdapter(Context ctx, ArrayList<ITWayPoint> items, int mode)
		{
			super();		
			this.items = items;
			this.context = ctx;
			this.bitmaps = new HashMap<String, Bitmap>();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Keyed by the waypoint's list image name and filled only by ImageLoaded; getView shows a
		 * cached bitmap directly instead of starting another load.
		 */
		HashMap<String, Bitmap> bitmaps;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ITWayPoint waypoint = (ITWayPoint)this.getItem(position);
			
			View view = convertView;
			Log.d("Position", "" + position);
			if (view == null) {
				view = View.inflate(context, R.layout.waypoint_cell, null);
			}
			
			view.setTag(position);
			
			TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
			TextView txtSubtitle = (TextView)view.findViewById(R.id.txtSubtitle);
			ImageView imgVw = (ImageView)view.findViewById(R.id.imgVw);
			 // With a "RowNr" key, a non-empty value prefixes the title ("3" and "Church" give "3.
			 // Church") and an empty value shows the title alone. Without the key, the identifier
			 // is the prefix unless it starts with "0", so "12" gives "12. Church" and "07" gives
			 // just "Church".
			 if (waypoint.getKeyVals().containsKey("RowNr"))
			 	txtTitle.setText((waypoint.getKeyVals().get("RowNr").isEmpty() ?  waypoint.getTitle() : waypoint.getKeyVals().get("RowNr") + ". " + waypoint.getTitle()));
			 else
			 	txtTitle.setText((waypoint.getUniqueidentifier().startsWith("0") ? "" : waypoint.getUniqueidentifier() + ". ") + waypoint.getTitle());

			txtTitle.setTextSize(18);
			txtSubtitle.setText(waypoint.getSubtitle());
			
			// A recycled row view may still show the previous row's image, or have that row's load
			// task stored in its tag, so the image is cleared and the old task cancelled before
			// this row's image is set.
			imgVw.setImageDrawable(null);
			PIAsyncImageViewLoadTask t = ((PIAsyncImageViewLoadTask)imgVw.getTag());
			
			if (t != null) t.cancel(true);
			
			if (waypoint.getListImage() != null) {
				
				Bitmap bmp = bitmaps.get(waypoint.getListImage());
				if (bmp == null) {
					// On a cache miss the view stays empty until a load finishes; the task is
					// stored in the view's tag so a later getView on the recycled view can find
					// and cancel it.
					PIAsyncImageViewLoadTask task = new PIAsyncImageViewLoadTask(getActivity(), 1, imgVw, 10, 100, 100, true, false);
					// The adapter is held only weakly by the task, so the task alone does not keep
					// it reachable.
					task.listener = new WeakReference<OnImageViewLoadedListener>(this);
					task.execute(waypoint.getListImage());	
					imgVw.setTag(task);
				}
				else imgVw.setImageBitmap(bmp);
			}
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The detail screen gets the whole waypoint serialized under "Intent
					// Waypoint", plus "Map" as the parent marker.
					Intent myIntent = new Intent(getActivity(), ITWayPointActivity.class);	
					myIntent.putExtra("Intent Waypoint", SerializerClass.serializeObject(waypoint));
					myIntent.putExtra("Activity Parent", "Map");
					startActivityForResult(myIntent, 0);
				}	
			});
			
			return view;
		}

		@Override
		public void ImageLoaded(Bitmap bmp, String name, ImageView imgView) {

			bitmaps.put(name, bmp);									
		}	
	}

	
	
	/**
	 * Returns no view when there is no parent container to place it in; otherwise it inflates
	 * list_layout without attaching it, since the fragment manager attaches the view itself.
	 */
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (container == null) {
			
			return null;
		}
		else {
			
			return inflater.inflate(R.layout.list_layout, container, false);
		}
	}
	
	@Override
    public void onStart() {
		
        super.onStart();
        setup();
    }
	
	@Override
    public void onStop() {
		
		// unregisterReceiver throws if the receiver is not registered, for example after DataReady
		// unregistered it or when setup never ran, so the failure is swallowed.
		try {
			getActivity().unregisterReceiver(receiver);
		}
		catch (Exception e) {}
		
        super.onStop();
    }
	
	/**
	 * The views are looked up through the activity rather than the fragment's own view. This runs
	 * on every start and on every data broadcast, and each time it builds a new adapter.
	 */
	public void setup() {
		
		receiver = new DataReadyBroadcastReceiver(this);
    	getActivity().registerReceiver(receiver, new IntentFilter(getActivity().getPackageName() + "DataReady"));
		
		container = (RelativeLayout)getActivity().findViewById(R.id.container);
		listView = (ListView)getActivity().findViewById(R.id.listView);
		ProgressBar progress = new ProgressBar(getActivity());
		progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setEmptyView(progress);
		// ArrayList.clone gives a shallow copy, so replacing and filtering this list leaves the
		// manager's list unchanged while the waypoint objects stay shared.
		waypoints = (ArrayList<ITWayPoint>) ITDataManager.sharedDataManager(getActivity()).wayPoints.clone();
		
		// Keep only waypoints whose "Listing" value (or, without one, identifier) is set and not "0"
		ArrayList<ITWayPoint> filteredArray = new ArrayList<ITWayPoint>();
		
		for (ITWayPoint waypoint : waypoints)
		{
			if (waypoint.getKeyVals().containsKey("Listing"))
			{
				// For example, "Listing" values of "1" or "yes" keep the waypoint, while "0" or an
				// empty value drop it.
				if (!waypoint.getKeyVals().get("Listing").isEmpty() && waypoint.getKeyVals().get("Listing").compareToIgnoreCase("0") != 0)
					filteredArray.add(waypoint);
			}
			else
			{
				if (!waypoint.getUniqueidentifier().isEmpty() && waypoint.getUniqueidentifier().compareToIgnoreCase("0") != 0)
					filteredArray.add(waypoint);
			}
		}
		
		waypoints = filteredArray;
		
	    adapter = new ItemsAdapter(getActivity(), waypoints, 0);
	    
	    listView.setAdapter(adapter);
	}
	
	public void setupActionBar() {
		
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.title);
		actionBar.setSubtitle(R.string.subtitle);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() {
		
		// The action bar's themed context exists only from API 14 on; older versions fall back to
		// the activity itself.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	         return getActivity().getActionBar().getThemedContext();
	    }
	    else return getActivity();
	}
	
	@Override
	public void DataReady()
	{
		// The list is built again as setup builds it, with the "Listing" filter. setup registers a
		// new receiver, so the one that brought this broadcast is unregistered first.
		getActivity().unregisterReceiver(receiver);
		setup();
	}

}
