package com.veltetor;

import android.content.SharedPreferences;

/**
 * The preferences the web settings are read from.
 */
public class SettingsSource {
	final SharedPreferences prefs;

	public SettingsSource(SharedPreferences prefs) {
		// Only holds the preferences; nothing is read here.
		this.prefs = prefs;
	}
}
