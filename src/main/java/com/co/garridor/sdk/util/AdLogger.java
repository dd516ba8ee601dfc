/*
 * Sends SDK messages to logcat under the GARRIDOR tag, at debug or info level.
 */
package com.co.garridor.sdk.util;

import android.util.Log;

public class AdLogger {
	private static final String TAG = "GARRIDOR";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}
}
