package com.veltetor.download.ui;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

/**
 * Confirm action of a single-item delete dialog; dismisses the dialog, then deletes the download
 * with this id.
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
        this.fragment.downloadManager.deleteDownload(this.id);
    }
}
