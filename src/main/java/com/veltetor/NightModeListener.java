/*
 * Keeps BrowserActivity.isNight in step with the reader_mode_night_53 preference. It rereads the
 * value from the activity's prefs on each change to that key and ignores all other keys.
 */
package com.veltetor;

import android.content.SharedPreferences;

class NightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final BrowserActivity activity;

    NightModeListener(BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals("reader_mode_night_53"))
            activity.isNight = activity.prefs.getBoolean(key, false);
    }
}
