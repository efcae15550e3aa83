/*
 * Confirms quitting from a dialog. It closes the dialog, saves the checkbox state as the QuickExit
 * preference with a blocking commit, finishes the activity and then calls AppUtils.exitApp. The
 * commit runs first, so the choice is written before the exit calls.
 */
package com.veltetor;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.utils.AppUtils;

class QuickExitListener implements View.OnClickListener {
    final BaseUi baseUi;
    final CustomDialog dialog;
    final CheckBox quickExitCheckBox;

    QuickExitListener(BaseUi baseUi, CustomDialog dialog, CheckBox quickExitCheckBox) {
        this.baseUi = baseUi;
        this.dialog = dialog;
        this.quickExitCheckBox = quickExitCheckBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PreferenceManager.getDefaultSharedPreferences(baseUi.activity).edit()
                .putBoolean("QuickExit", quickExitCheckBox.isChecked())
                .commit();
        baseUi.activity.finish();
        AppUtils.exitApp(baseUi.activity);
    }
}
