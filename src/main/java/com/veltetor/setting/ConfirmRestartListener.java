/*
 * Confirm button of a dialog on the browser preferences screen. It closes the dialog first and
 * then calls restoreDefaults on the activity.
 */
package com.veltetor.setting;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ConfirmRestartListener implements View.OnClickListener {
    final BrowserPreferencesActivity activity;
    final CustomDialog dialog;

    ConfirmRestartListener(BrowserPreferencesActivity browserpreferencesactivity, CustomDialog customdialog) {
        activity = browserpreferencesactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.restoreDefaults();
    }
}
