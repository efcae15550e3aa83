/*
 * Confirm button of the dialog that clears the ad-block counter. It closes the dialog, logs an
 * analytics event, resets the stored "all_calculate" count and writes a zero count into the
 * activity's counter label.
 */
package com.veltetor.setting;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.js.adblock.AdBlockPrefs;
import com.umeng.analytics.MobclickAgent;

class AdblockClearListener implements View.OnClickListener {
    final AdblockSettingActivity activity;
    final CustomDialog dialog;

    AdblockClearListener(AdblockSettingActivity adblocksettingactivity, CustomDialog customdialog) {
        activity = adblocksettingactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "adblock_calculate_clear");
        AdBlockPrefs.resetCalculateCount("all_calculate");
        // The label is set by hand to the reset value, so the screen matches the stored count
        // without reloading it.
        activity.calculateText.setText("0\u6761");
    }
}
