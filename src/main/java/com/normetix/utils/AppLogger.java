package com.normetix.utils;

import android.util.Log;

/**
 * Log output of the call library.
 */
public class AppLogger {
	/**
	 * Passes straight to android.util.Log; nothing is filtered here.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
