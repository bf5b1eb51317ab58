/*
 * Reports whether the device is online by asking the ConnectivityManager for its active network.
 */
package com.quavatro.hornplease.jsonservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {

	/**
	 * True when the device has a connected network.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no default network the info is null, so that case counts as offline rather than
		// throwing.
		return info != null && info.isConnected();
	}
}
