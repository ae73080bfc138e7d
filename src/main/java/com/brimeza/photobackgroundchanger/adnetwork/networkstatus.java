/*
 * Reports whether the device has a connected network by asking the system connectivity service,
 * reached through one shared instance that keeps no state of its own.
 */
package com.brimeza.photobackgroundchanger.adnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class networkstatus {
	private static networkstatus instance;

	public static networkstatus getInstance(Context context) {
		if (instance == null) {
			instance = new networkstatus();
		}
		return instance;
	}

	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network comes back as null, which counts as offline.
		return info != null && info.isConnected();
	}
}
