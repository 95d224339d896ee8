/*
 * Shows waypoints on a Google map through ITMarkersManager: ordinary waypoints as numbered pins,
 * fixed waypoints as separate pins, and path waypoints as lines. onCreateView lets the base class
 * build the map, then initMap registers the "DataReady" receiver, creates the markers manager and
 * adds both kinds of pins. It then either draws only the path passed in the arguments, focuses the
 * marker of the passed waypoint, or draws every path. Tapping a marker's info window finds the
 * waypoint by title and opens its detail screen. DataReady unregisters the receiver and rebuilds
 * the map, and onStop also unregisters it.
 */
package com.pelnelix.itour.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnelix.common.PIDrawUtils;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.itour.ITWayPointActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.SerializerClass;
import com.pelnelix.itour.broadcastreceivers.DataReadyBroadcastReceiver;
import com.pelnelix.itour.broadcastreceivers.DataReadyCallback;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;
import com.pelnelix.itour.managers.ITMarkersManager;

import java.util.ArrayList;

public class ITMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener, DataReadyCallback{
    
	private int currentSelectedCategory = 0;
	ITMarkersManager markersManager;
	ArrayList<ITWayPoint> wayPoints;
	ArrayList<ITWayPoint> fixedWayPoints;
	ITWayPoint focusWayPoint;
	DataReadyBroadcastReceiver receiver;	
	
	public static SupportMapFragment newInstance() {
		
		ITMapFragment mf = new ITMapFragment();
		// The map is made with the fragment's view, where initMap loads the markers; a new fragment
		// has none yet.
		if (mf.getMap() != null) {
			mf.markersManager = new ITMarkersManager(mf.getActivity(), mf.getMap(), true);
			
			mf.loadMarkers();
		}
		return mf;
	}

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		
		ITMapFragment mf = new ITMapFragment();
		// The options stay in the arguments, where the base factory puts them.
		mf.setArguments(SupportMapFragment.newInstance(options).getArguments());
		
		if (mf.getMap() != null) {
			mf.markersManager = new ITMarkersManager(mf.getActivity(), mf.getMap(), true);		
			
			mf.loadMarkers();
			mf.loadFixedMarkers();
			mf.loadPaths();		
		}
		return mf;		
	}
	
	/**
	 * Reloads the manager's waypoints and keeps a reference to its list, not a copy. Paths, fixed
	 * waypoints and any waypoint with a zero latitude or longitude get no pin.
	 */
	protected void loadMarkers() {
		
		ITDataManager.sharedDataManager(getActivity()).loadWayPoints();	
		this.wayPoints = ITDataManager.sharedDataManager(getActivity()).wayPoints;
		int resId = -1;
		Bitmap bmp;
		String pinImage;
		
		
		for(ITWayPoint waypoint : wayPoints) {

			if (!waypoint.isPath() && !waypoint.isFixed() && waypoint.getLongitude() != 0 && waypoint.getLatitude() != 0) {

				pinImage = waypoint.getPinImage();
				
				// A blank pin name, or one with no matching drawable (a negative id), falls back
				// to the "waypoint" drawable.
				if (pinImage == null ||  pinImage.trim().length() == 0) pinImage = "waypoint";
				
				resId = PIResourceUtils.getDrawableResId(pinImage, getActivity());
				
				if (resId < 0) resId = PIResourceUtils.getDrawableResId("waypoint", getActivity());
								
				bmp = BitmapFactory.decodeResource(getActivity().getResources(), resId);
				
				// The decoded resource is copied into a mutable ARGB_8888 bitmap so the identifier
				// can be drawn onto it. The text sits 8 pixels left of the centre, so a 64 by 64
				// pin puts it at (24, 32).
				Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
				
				this.markersManager.addMarker(new MarkerOptions().position(new LatLng(waypoint.getLatitude(),waypoint.getLongitude())).title(waypoint.getTitle())
						.icon(BitmapDescriptorFactory.fromBitmap(PIDrawUtils.drawTextOnImage(mutableBitmap, waypoint.getUniqueidentifier() + "", (float)(bmp.getWidth() / 2.0 - 8), (float)(bmp.getHeight() / 2.0)))).snippet(waypoint.getSubtitle()));	
			}
		}
		
		this.markersManager.focusAllMarkers();
	}
	
	protected void loadPaths() {
		
		ITDataManager.sharedDataManager(getActivity()).loadWayPoints();	
		this.wayPoints = ITDataManager.sharedDataManager(getActivity()).wayPoints;
		
		// Every waypoint is passed in, and loadPath returns at once for those that are not paths.
		for(ITWayPoint waypoint : wayPoints) {

			loadPath(waypoint);
		}
		
		this.markersManager.focusAllMarkers();
	}
	
	/**
	 * Draws two lines for a path waypoint, one from getLocations and one from getMoreLocations,
	 * reusing a single point list that is cleared between them. Each entry is stripped of braces
	 * and split on commas, so "{52.37, 4.89}" becomes the point (52.37, 4.89).
	 */
	protected void loadPath(ITWayPoint waypoint)
	{	
		if (!waypoint.isPath()) return;
		
		ArrayList<LatLng> latlng = new ArrayList<LatLng>();
		double latitude, longitude;
					
		for (String line : waypoint.getLocations())
		{
			try {
					String[] latlong =  line.replace("{", "").replace("}", "").split(",");
							
					// Entries with fewer than two parts are skipped, and entries whose numbers
					// fail to parse are logged and skipped, so the line keeps its other points.
					// addPath is still called when no point parsed.
					if (latlong.length > 1)	{
							
						latitude = Double.parseDouble(latlong[0].trim());
						longitude = Double.parseDouble(latlong[1].trim());
							
						latlng.add(new LatLng(latitude, longitude));
					}	        					
			}
			catch (Exception ex) {
					
				ex.printStackTrace();
			}
		}
		
		markersManager.addPath(latlng, waypoint.getTitle(), waypoint.getSubtitle());
		latlng.clear();
		
		for (String line : waypoint.getMoreLocations())
		{
			try {
					String[] latlong =  line.replace("{", "").replace("}", "").split(",");
							
					if (latlong.length > 1)	{
							
						latitude = Double.parseDouble(latlong[0].trim());
						longitude = Double.parseDouble(latlong[1].trim());
							
						latlng.add(new LatLng(latitude, longitude));
					}	        					
			}
			catch (Exception ex) {
					
				ex.printStackTrace();
			}
		}
		
		markersManager.addPath(latlng, waypoint.getTitle(), waypoint.getSubtitle());		
	}
	
	protected void loadFixedMarkers() {
		
		ITDataManager.sharedDataManager(getActivity()).loadWayPoints();	
		this.fixedWayPoints = ITDataManager.sharedDataManager(getActivity()).fixedWayPoints;
		int resId = -1;
		Bitmap bmp;
		String pinImage;
				
		// This loop walks fixedWayPoints, not wayPoints, and still checks isFixed for each entry.
		for(ITWayPoint waypoint : fixedWayPoints) {
			
			if (waypoint.isFixed() && !waypoint.isPath() && waypoint.getLongitude() != 0 && waypoint.getLatitude() != 0) {
			
				pinImage = waypoint.getPinImage();
							
				if (pinImage == null ||  pinImage.trim().length() == 0) pinImage = "waypoint";
							
				resId = PIResourceUtils.getDrawableResId(pinImage, getActivity());
							
				if (resId < 0) resId = PIResourceUtils.getDrawableResId("waypoint", getActivity());
				
				bmp = BitmapFactory.decodeResource(getActivity().getResources(), resId);
				
				Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
				
				// Any "null" text is removed from the label, so a waypoint with no identifier gets
				// a pin without a number. The text sits 10 pixels left of the centre instead of 8.
				markersManager.addFixedMarker(new MarkerOptions().position(new LatLng(waypoint.getLatitude(),waypoint.getLongitude())).title(waypoint.getTitle())
						.icon(BitmapDescriptorFactory.fromBitmap(PIDrawUtils.drawTextOnImage(mutableBitmap, ("" + waypoint.getUniqueidentifier()).replace("null", ""),
								(float)(bmp.getWidth() / 2.0 - 10), (float)(bmp.getHeight() / 2.0)))).snippet(waypoint.getSubtitle()));
			}
		}
		
		markersManager.focusAllMarkers();
	}
	
	public void setupActionBar() {
		
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.title);
		actionBar.setSubtitle(R.string.subtitle);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() {
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	         return getActivity().getActionBar().getThemedContext();
	    }
	    else return getActivity();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		
	    switch (item.getItemId()) {
	    	
	        // The home button closes the whole activity.
	        case android.R.id.home:
	            getActivity().finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// initMap calls getMap, so it runs only after the base class has created the map view.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		initMap();
	    setupActionBar();
		return v;
	}
	
	@Override
    public void onStop() {
		
		try {
			getActivity().unregisterReceiver(receiver);
		}
		catch (Exception e) {}
		
        super.onStop();
    }
	
	/**
	 * The outer try means any failure, for example with no map available, skips all later steps
	 * with only a printed stack trace.
	 */
	private void initMap() {
				
		try {
			
			receiver = new DataReadyBroadcastReceiver(this);
	    	getActivity().registerReceiver(receiver, new IntentFilter(getActivity().getPackageName() + "DataReady"));
				
			getMap().setOnInfoWindowClickListener(this);
		
			UiSettings settings = getMap().getUiSettings();
			settings.setAllGesturesEnabled(true);
			settings.setMyLocationButtonEnabled(true);			
			markersManager = new ITMarkersManager(getActivity(), this.getMap(), true);
					
			loadMarkers();			
			loadFixedMarkers();
			
			Bundle arguments = getArguments();
									
			try {
				
				// Missing arguments or a missing array make this throw, and the inner catch then
				// draws every path, as does a null result. A path waypoint clears all other paths
				// so only its own line shows; any other waypoint has its marker found by title and
				// subtitle and focused, and no paths are drawn.
				ITWayPoint tmpWayPoint = (ITWayPoint)SerializerClass.deserializeObject(arguments.getByteArray("Intent Waypoint"));
								
				if (tmpWayPoint != null) {
					
					if (tmpWayPoint.isPath()) {
						
						markersManager.removeAllPaths();
						loadPath(tmpWayPoint);						
					}
					else {
					
						this.focusWayPoint = tmpWayPoint;
						Marker m = markersManager.findMarker(this.focusWayPoint.getTitle(), this.focusWayPoint.getSubtitle());
						markersManager.focusMarker(m);
					}
				}
				else {
					
					loadPaths();
				}
			}
			catch (Exception e) {e.printStackTrace(); 
				loadPaths();}
		}
		catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {		
		
		// Markers are matched to waypoints only by title, ignoring case; ordinary waypoints are
		// searched before fixed ones, and the first match opens the detail screen. If serializing
		// a match throws, the search goes on to the next match, and a marker with no match does
		// nothing.
		for (ITWayPoint waypoint : wayPoints) {
			
			if (marker.getTitle().compareToIgnoreCase(waypoint.getTitle()) != 0) continue;
			
			try {
				
				Intent myIntent = new Intent(getActivity(), ITWayPointActivity.class);	
				
				myIntent.putExtra("Intent Waypoint", SerializerClass.serializeObject(waypoint));
				myIntent.putExtra("Activity Parent", "Map");
				startActivityForResult(myIntent, 0);
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for (ITWayPoint waypoint : fixedWayPoints) {
			
			if (marker.getTitle().compareToIgnoreCase(waypoint.getTitle()) != 0) continue;
			
			try {
				
				Intent myIntent = new Intent(getActivity(), ITWayPointActivity.class);	
				
				myIntent.putExtra("Intent Waypoint", SerializerClass.serializeObject(waypoint));
				myIntent.putExtra("Activity Parent", "Map");
				startActivityForResult(myIntent, 0);
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the map by running the whole initMap again. initMap registers a new receiver, so the
	 * one that brought this broadcast is unregistered first.
	 */
	@Override
	public void DataReady() {
		
		getActivity().unregisterReceiver(receiver);
		initMap();
	    setupActionBar();		
	}
}
