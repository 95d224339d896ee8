/*
 * Told once a loaded bitmap, with its name, shows in its view.
 */
package com.pelnelix.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageViewLoadedListener {
	void ImageLoaded(Bitmap bmp, String name, ImageView imgView);
}
