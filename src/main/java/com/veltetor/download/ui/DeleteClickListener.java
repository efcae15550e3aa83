/*
 * Handles the confirm button of the single-delete dialog. It closes the dialog, removes the
 * download record through the fragment's adapter, and refreshes the fragment's buttons, title and
 * list. When the dialog's checkbox is ticked, it also deletes the file itself on a background
 * thread.
 */
package com.veltetor.download.ui;

import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;

class DeleteClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    final CustomDialog dialog;
    final int id;
    final CheckBox checkBox;
    final String path;

    DeleteClickListener(DownloadListFragment downloadListFragment, CustomDialog customDialog,
            int id_, CheckBox checkBox_, String path_) {
        fragment = downloadListFragment;
        dialog = customDialog;
        id = id_;
        checkBox = checkBox_;
        path = path_;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // updateButtons reads the adapter directly, so the whole refresh stays inside this null
        // check.
        if (fragment.adapter != null) {
            fragment.adapter.deleteDownload(fragment.getActivity(), id);
            fragment.updateButtons();
            fragment.updateTitle();
            fragment.adapter.notifyDataSetChanged();
        }
        // Only the file removal runs off the UI thread; the record deletion above has already
        // happened synchronously.
        if (checkBox.isChecked())
            (new DeleteRecordThread(this)).start();
        fragment.updateManageState();
    }
}
