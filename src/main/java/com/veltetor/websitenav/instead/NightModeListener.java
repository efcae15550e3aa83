/*
 * Preference listener that re-applies night mode to its card when the one watched key changes,
 * reading the new value from the card's prefs with false as the default.
 */
package com.veltetor.websitenav.instead;

import android.content.SharedPreferences;

class NightModeListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
	final NavBaseView view;

	NightModeListener(NavBaseView navbaseview) {
		view = navbaseview;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
		if (key.equals("reader_mode_night_53")) {
			view.setNightMode(view.prefs.getBoolean(key, false) );
		}
	}
}
