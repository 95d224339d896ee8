package com.pelnelix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes the app's drawable of the given name off the UI thread, sized for the given width and
 * height (a height of 0 keeps the image's proportions), then shows it in the image view and tells
 * the listener. The type, priority and the two flags are taken as the callers give them; the
 * name and the size alone decide the bitmap.
 */
public class PIAsyncImageViewLoadTask extends AsyncTask<String, Void, Bitmap> {

	public WeakReference<OnImageViewLoadedListener> listener;

	private Context context;
	private ImageView imageView;
	private int width;
	private int height;
	private String name;

	public PIAsyncImageViewLoadTask(Context context, int type, ImageView imageView, int priority,
			int width, int height, boolean square, boolean keepAspect) {
		this.context = context;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap doInBackground(String... names) {
		name = names[0];
		int resId = PIResourceUtils.getDrawableResId(name, context);
		if (resId < 0) return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		// Decode no larger than needed: halve while the image stays at least twice the width.
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, options);
		if (bmp == null) return null;

		int h = height > 0 ? height : Math.max(1, bmp.getHeight() * width / bmp.getWidth());
		return Bitmap.createScaledBitmap(bmp, width, h, true);
	}

	@Override
	protected void onPostExecute(Bitmap bmp) {
		if (bmp == null) return;

		imageView.setImageBitmap(bmp);
		OnImageViewLoadedListener l = listener == null ? null : listener.get();
		if (l != null) l.ImageLoaded(bmp, name, imageView);
	}
}
