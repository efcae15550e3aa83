package com.veltetor.download.ui;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

/**
 * Confirm action of the re-download dialog; dismisses the dialog, then restarts the download with
 * this id from the beginning.
 */
class DeleteOneClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    final CustomDialog dialog;
    final long id;

    DeleteOneClickListener(DownloadListFragment fragment, CustomDialog customDialog, long j) {
        this.fragment = fragment;
        this.dialog = customDialog;
        this.id = j;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.downloadManager.retryDownload(this.id);
    }
}
