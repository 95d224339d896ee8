/*
 * Passes dp-to-pixel conversion to PILayoutUtils, which keeps negative layout constants unchanged.
 */
package com.pelnelix.itour.utils;

import android.content.Context;

import com.pelnelix.common.PILayoutUtils;

public class ITLayoutUtils {

	public static int getPixelAdjustedValue(Context context, int value) {
		return PILayoutUtils.getPixelAdjustedValue(context, value);
	}
}
