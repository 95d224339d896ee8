package com.pelnelix.itour;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A strip of page indicators, one button a page: the current page's shows in full, the others
 * dimmed, and tapping one tells the delegate to move to that page.
 */
public class ITThumbsPagerControl {

	public interface ITThumbsPagerHandler {
		void movedToPage(int pageNo);
	}

	public ITThumbsPagerHandler delegate;

	LinearLayout strip;
	int currentPage;

	public ITThumbsPagerControl(Context context) {
		strip = new LinearLayout(context);
		strip.setGravity(Gravity.CENTER);
	}

	public View getPagerControlView(LinearLayout.LayoutParams params) {
		strip.setLayoutParams(params);
		return strip;
	}

	public void pushImageButton(ImageButton button) {
		final int pageNo = strip.getChildCount();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.movedToPage(pageNo);
			}
		});
		button.setBackground(null);
		button.setPadding(4, 0, 4, 0);
		strip.addView(button);
		setCurrentPage(currentPage);
	}

	public void setCurrentPage(int pageNo) {
		currentPage = pageNo;
		for (int i = 0; i < strip.getChildCount(); i++) {
			((ImageView) strip.getChildAt(i)).setAlpha(i == pageNo ? 255 : 100);
		}
	}
}
