/*
 * Stand-in for GestureImageView, an outside library that no registry serves: a small ImageView
 * whose own work is zooming its image with a pinch.
 */
package com.polites.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 5f;

	private float scale = MIN_SCALE;
	private final ScaleGestureDetector detector;

	public GestureImageView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
