package com.veltetor;

import android.content.SharedPreferences;

/**
 * The preferences the web settings are written to.
 */
public class SettingsStore {
	final SharedPreferences prefs;

	public SettingsStore(SharedPreferences prefs) {
		// Only holds the preferences; nothing is written here.
		this.prefs = prefs;
	}
}
