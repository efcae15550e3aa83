/*
 * Handles the confirm button of the non-Wi-Fi warning. It closes the dialog and saves the checkbox
 * state as download_yes, then restarts the download with the values held by the originating
 * DownloadConfirmClickListener.
 */
package com.veltetor.download.ui;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;

class DownloadPrefClickListener implements View.OnClickListener {
    final DownloadConfirmClickListener listener;
    final CustomDialog dialog;
    final CheckBox checkBox;

    DownloadPrefClickListener(DownloadConfirmClickListener downloadConfirmClickListener,
            CustomDialog customDialog, CheckBox checkBox_) {
        listener = downloadConfirmClickListener;
        dialog = customDialog;
        checkBox = checkBox_;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        PreferenceManager.getDefaultSharedPreferences(listener.fragment.getActivity()).edit()
                .putBoolean("download_yes", checkBox.isChecked()).commit();
        listener.fragment.startDownloadTask(listener.id, listener.uri, listener.title, listener.path);
    }
}
