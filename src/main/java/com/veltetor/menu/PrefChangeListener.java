/*
 * Reacts to preference changes made anywhere in the app: full_mode updates the tools-page toggle,
 * and reader_mode_night_53 restyles the whole menu. Values are read through popup.prefs, the same
 * store this listener is registered on.
 */
package com.veltetor.menu;

import android.content.SharedPreferences;

// SharedPreference 改变监听，处理menu中有关pref改变的部分
class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final MenuPopupView popup;

	PrefChangeListener(final MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		if (key.equals("full_mode")) {
			boolean enableFullMode = popup.prefs.getBoolean(key, false);
			popup.setFullModeChecked(enableFullMode);
		}

		if (key.equals("reader_mode_night_53")) {
			boolean isNight = popup.prefs.getBoolean(key, false);
			popup.applyNightMode(isNight);
		}
	}
}
