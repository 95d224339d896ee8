/*
 * Parses one JSON waypoint object into a serializable record. The constructor copies every
 * top-level value as text into keyVals, the Annotations object into its own map, four arrays into
 * string lists and the coordinates into doubles. Most getters read keyVals, so a missing key gives
 * null, or false for the boolean ones. The lists and maps come back as held, not copied, so a
 * caller's change alters the waypoint; ITListFragmentTest edits keyVals this way.
 */
package com.pelnelix.itour.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One stop of the tour, read from a waypoint object of the tour data. Every value of the object is
 * kept as text under its key; lists and the annotations are kept parsed as well.
 */
public class ITWayPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> keyVals = new HashMap<String, String>();
	private HashMap<String, String> annotations = new HashMap<String, String>();
	private ArrayList<String> locations;
	private ArrayList<String> moreLocations;
	private ArrayList<String> audios;
	private ArrayList<String> detailImages;
	private double latitude;
	private double longitude;

	public ITWayPoint(JSONObject obj) {
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString gives nested objects and arrays as their JSON text, so Annotations and the
			// lists also appear here as strings.
			keyVals.put(key, obj.optString(key));
		}

		JSONObject notes = obj.optJSONObject("Annotations");
		// Without an Annotations object the map stays empty, never null.
		if (notes != null) {
			Iterator<String> images = notes.keys();
			while (images.hasNext()) {
				String image = images.next();
				annotations.put(image, notes.optString(image));
			}
		}

		locations = stringList(obj, "Locations");
		moreLocations = stringList(obj, "MoreLocations");
		audios = stringList(obj, "Audios");
		detailImages = stringList(obj, "DetailImages");
		// A missing or non-numeric coordinate becomes 0.
		latitude = obj.optDouble("Latitude", 0);
		longitude = obj.optDouble("Longitude", 0);
	}

	private static ArrayList<String> stringList(JSONObject obj, String key) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = obj.optJSONArray(key);
		// A missing key or a value that is not an array leaves the list empty rather than null;
		// elements that are not strings are kept as their text.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	public String getUniqueidentifier() {
		return keyVals.get("Identifier");
	}

	public String getTitle() {
		return keyVals.get("Title");
	}

	public String getSubtitle() {
		return keyVals.get("Subtitle");
	}

	public String getDescription() {
		return keyVals.get("Description");
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPinImage() {
		return keyVals.get("PinImage");
	}

	public String getListImage() {
		return keyVals.get("ListImage");
	}

	public boolean isPath() {
		// parseBoolean is true only for "true" in any letter case, so a missing key or "yes" gives
		// false.
		return Boolean.parseBoolean(keyVals.get("Path"));
	}

	public boolean isFixed() {
		return Boolean.parseBoolean(keyVals.get("Fixed"));
	}

	public ArrayList<String> getLocations() {
		return locations;
	}

	public ArrayList<String> getMoreLocations() {
		return moreLocations;
	}

	public ArrayList<String> getAudios() {
		return audios;
	}

	public ArrayList<String> getDetailImages() {
		return detailImages;
	}

	public HashMap<String, String> getAnnotations() {
		return annotations;
	}

	public HashMap<String, String> getKeyVals() {
		return keyVals;
	}
}
