/*
 * Rotation option that closes the settings dialog, sets the screen label text and synchronously
 * commits "2" to the RotateScreenSwitch preference.
 */
package com.veltetor.setting;

import android.view.View;

class LockLandscapeListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    LockLandscapeListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.settingDialog.dismiss();
        activity.screenText.setText("\u9501\u5B9A\u6A2A\u5C4F");
        activity.sharedPreferences.edit().putString("RotateScreenSwitch", "2").commit();
    }
}
