/*
 * Reapplies reader-mode styling to the preferences screen's title bar whenever a shared preference
 * changes. The changed key and the preferences object are not read, so every change triggers it.
 */
package com.veltetor.setting;

import android.content.SharedPreferences;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

class PreferenceChangeListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    final BrowserPreferencesActivity activity;

    PreferenceChangeListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
        SkinUtils.applyReaderMode(activity.findViewById(R.id.title_bar));
    }
}
