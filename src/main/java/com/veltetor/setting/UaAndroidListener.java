/*
 * User-agent option that closes the settings dialog, sets the UA label to "Android" and commits
 * "0" under Browser_UA. The iPhone and desktop options store "1" and "2".
 */
package com.veltetor.setting;

import android.view.View;

class UaAndroidListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    UaAndroidListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.settingDialog.dismiss();
        activity.uaText.setText("Android");
        activity.sharedPreferences.edit().putString("Browser_UA", "0").commit();
    }
}
