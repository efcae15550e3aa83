/*
 * Opens the app-private preference files, by default the "statistics" file.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	private static final String PREFS_NAME = "statistics";

	public static SharedPreferences getPrefs(Context context) {
		return getPrefs(context, PREFS_NAME);
	}

	/**
	 * MODE_PRIVATE keeps the file readable by this app only.
	 */
	public static SharedPreferences getPrefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
