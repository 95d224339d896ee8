package com.pelnelix.itour.managers;

import android.content.Context;

import com.pelnelix.itour.data.ITWayPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the tour data of the app, read from the asset tour.json: the info entries at once, the
 * waypoints when loadWayPoints is called.
 */
public class ITDataManager {

	private static ITDataManager sharedManager;

	public ArrayList<ITWayPoint> wayPoints = new ArrayList<ITWayPoint>();
	public ArrayList<ITWayPoint> fixedWayPoints = new ArrayList<ITWayPoint>();
	public JSONArray info;

	private JSONObject data;
	private boolean loaded;

	private ITDataManager(Context context) {
		try {
			InputStream in = context.getAssets().open("tour.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			data = new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		info = data.optJSONArray("Info");
	}

	public static synchronized ITDataManager sharedDataManager(Context context) {
		if (sharedManager == null) {
			sharedManager = new ITDataManager(context.getApplicationContext());
		}
		return sharedManager;
	}

	/**
	 * Reads the waypoints once, in file order; later calls return at once. The lists are built
	 * aside and then put in place, so a reader on another thread never sees half of them.
	 */
	public synchronized void loadWayPoints() {
		if (loaded) return;

		ArrayList<ITWayPoint> all = new ArrayList<ITWayPoint>();
		ArrayList<ITWayPoint> fixed = new ArrayList<ITWayPoint>();
		JSONArray array = data.optJSONArray("WayPoints");

		for (int i = 0; i < array.length(); i++) {
			ITWayPoint waypoint = new ITWayPoint(array.optJSONObject(i));
			all.add(waypoint);
			if (waypoint.isFixed()) fixed.add(waypoint);
		}

		fixedWayPoints = fixed;
		wayPoints = all;
		loaded = true;
	}

	public ITWayPoint wayPointMain() {
		for (ITWayPoint waypoint : wayPoints) {
			if (Boolean.parseBoolean(waypoint.getKeyVals().get("Main"))) return waypoint;
		}
		return null;
	}

	public ITWayPoint wayPointWithID(String identifier) {
		for (ITWayPoint waypoint : wayPoints) {
			if (identifier.equals(waypoint.getUniqueidentifier())) return waypoint;
		}
		return null;
	}

	/**
	 * Upper-cases the first letter of each word: " old mill" gives " Old Mill".
	 */
	public static String capitalizeString(String string) {
		char[] chars = string.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 || Character.isWhitespace(chars[i - 1])) {
				chars[i] = Character.toUpperCase(chars[i]);
			}
		}
		return new String(chars);
	}
}
