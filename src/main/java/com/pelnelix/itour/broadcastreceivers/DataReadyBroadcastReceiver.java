package com.pelnelix.itour.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "DataReady" broadcast and hands it on to its callback.
 */
public class DataReadyBroadcastReceiver extends BroadcastReceiver {

	DataReadyCallback callback;

	public DataReadyBroadcastReceiver(DataReadyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.DataReady();
	}
}
