package com.pelnelix.itour;

/**
 * Holds the listener type for screen switches; ITWayPointFragment keeps one such listener.
 */
public class HorizontalPager {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}
}
