/*
 * User-agent option that closes the settings dialog, sets the UA label to "iPhone" and
 * synchronously commits "1" under the Browser_UA preference.
 */
package com.veltetor.setting;

import android.view.View;

class UaIphoneListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    UaIphoneListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.settingDialog.dismiss();
        activity.uaText.setText("iPhone");
        activity.sharedPreferences.edit().putString("Browser_UA", "1").commit();
    }
}
