package com.pelnelix.common;

import android.content.Context;

public class PILayoutUtils {

	/**
	 * The value in dp turned into pixels for the screen's density. Layout constants such as
	 * FILL_PARENT, which callers pass too, are negative and stay as they are.
	 */
	public static int getPixelAdjustedValue(Context context, int value) {
		if (value < 0) return value;
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
}
