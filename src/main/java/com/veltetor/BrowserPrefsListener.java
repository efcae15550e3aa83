package com.veltetor;

import android.content.SharedPreferences;

/**
 * BrowserActivity's preference listener: night mode as NightModeListener; full_mode switched off clears the full
 * screen at once (pages set it while they load when it is on, and nothing else takes it back).
 */
class BrowserPrefsListener extends NightModeListener {
    BrowserPrefsListener(BrowserActivity browserActivity) {
        super(browserActivity);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Night mode is handled first by NightModeListener.
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // Only switching full_mode off acts here, and only once a controller exists. Switching it
        // on does nothing in this listener.
        if ("full_mode".equals(key) && !activity.prefs.getBoolean(key, false) && activity.getController() != null)
            activity.getController().handleCommand(227);
    }
}
