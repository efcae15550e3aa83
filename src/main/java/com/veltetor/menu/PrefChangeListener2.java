/*
 * Keeps FavPopupWindow's colors in step with the night-mode preference. Only a change to
 * reader_mode_night_53 reapplies night mode, reading the value, with a default of false, from the
 * popup's own preferences.
 */
package com.veltetor.menu;

import android.content.SharedPreferences;

class PrefChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    final FavPopupWindow popup;

    PrefChangeListener2(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("reader_mode_night_53"))
            popup.applyNightMode(popup.prefs.getBoolean("reader_mode_night_53", false));
    }
}
