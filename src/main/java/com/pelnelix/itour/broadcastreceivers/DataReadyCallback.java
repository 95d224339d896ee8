package com.pelnelix.itour.broadcastreceivers;

/**
 * Called when the tour data has been loaded.
 */
public interface DataReadyCallback {
	void DataReady();
}
