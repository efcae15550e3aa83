/*
 * User-agent option that closes the settings dialog, sets the UA label text and synchronously
 * commits "2" under Browser_UA, next to "0" for Android and "1" for iPhone.
 */
package com.veltetor.setting;

import android.view.View;

class UaDesktopListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    UaDesktopListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.settingDialog.dismiss();
        activity.uaText.setText("\u7535\u8111");
        activity.sharedPreferences.edit().putString("Browser_UA", "2").commit();
    }
}
