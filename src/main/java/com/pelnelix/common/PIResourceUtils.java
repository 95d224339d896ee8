package com.pelnelix.common;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class PIResourceUtils {

	/**
	 * The id of the app's drawable of that name, or -1 when there is none.
	 */
	public static int getDrawableResId(String name, Context context) {
		return getResId(name, "drawable", context);
	}

	/**
	 * The id of the app's raw resource of that name, or -1 when there is none.
	 */
	public static int getRawResId(String name, Context context) {
		return getResId(name, "raw", context);
	}

	private static int getResId(String name, String type, Context context) {
		int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
		return resId == 0 ? -1 : resId;
	}
}
