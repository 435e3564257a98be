/*
 * Keeps int, boolean and String preferences in one private SharedPreferences file named after the
 * package, and reads the device id from TelephonyManager. Each setter commits at once, so a value
 * read right after it was set is the new one.
 */
package com.v1.slots.diamond777.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Preferences that last across restarts, and the device's IMEI.
 */
public class Utils {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private Context mContext;
	private SharedPreferences mPreferences;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public Utils(Context context) {
		mContext = context;
		// The file is named after the package, so every Utils in the app reads and writes the same
		// store.
		mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	// -----------------------------------------------------------------------
	// Preferences
	// -----------------------------------------------------------------------
	public int getPreference(String key, int defValue) {
		// The default comes back only when the key is absent. A key stored under another type
		// makes SharedPreferences throw ClassCastException.
		return mPreferences.getInt(key, defValue);
	}

	public void setPreference(String key, int value) {
		// commit writes to disk before it returns, so calling this on the main thread blocks that
		// thread for the write.
		mPreferences.edit().putInt(key, value).commit();
	}

	public boolean getPreference(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void setPreference(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String getPreference(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setPreference(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	// -----------------------------------------------------------------------
	// Device
	// -----------------------------------------------------------------------
	public String getIMEINo() {
		// The tests set this id through Robolectric's TelephonyManager shadow; the leaderboard
		// server keys each player by it.
		return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
}
