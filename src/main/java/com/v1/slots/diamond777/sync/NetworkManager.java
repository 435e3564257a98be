/*
 * Reports the device as online only when there is an active network and it says it is connected.
 */
package com.v1.slots.diamond777.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

	/**
	 * Whether the device is online.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null info, which counts as offline; the offline test sets
		// exactly that.
		return info != null && info.isConnected();
	}
}
