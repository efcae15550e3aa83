/*
 * Click handler that finishes the ad-block settings activity it was built with, which closes that
 * screen.
 */
package com.veltetor.setting;

import android.view.View;

class AdblockFinishListener implements View.OnClickListener {
    final AdblockSettingActivity activity;

    AdblockFinishListener(AdblockSettingActivity adblocksettingactivity) {
        activity = adblocksettingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
