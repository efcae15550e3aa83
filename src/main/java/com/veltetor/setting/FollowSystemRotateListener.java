/*
 * Rotation option in the preferences dialog. It closes the dialog, updates the screen label and
 * commits "0" under RotateScreenSwitch; the lock-portrait and lock-landscape options store "1" and
 * "2".
 */
package com.veltetor.setting;

import android.view.View;

class FollowSystemRotateListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    FollowSystemRotateListener(BrowserPreferencesActivity browserpreferencesactivity) {
        activity = browserpreferencesactivity;
    }

    @Override
    public void onClick(View view) {
        activity.settingDialog.dismiss();
        activity.screenText.setText("\u8DDF\u968F\u7CFB\u7EDF");
        activity.sharedPreferences.edit().putString("RotateScreenSwitch", "0").commit();
    }
}
