package com.pelnelix.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PIDrawUtils {

	/**
	 * Draws the text in bold white with its baseline at x, y on the bitmap, which must be
	 * mutable, and returns the bitmap.
	 */
	public static Bitmap drawTextOnImage(Bitmap bitmap, String text, float x, float y) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(bitmap.getHeight() / 4f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		new Canvas(bitmap).drawText(text, x, y, paint);
		return bitmap;
	}
}
