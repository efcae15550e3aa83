/*
 * Handles the confirm button of the rename dialog. It sends the trimmed new name, the file path
 * and the download id to the fragment's download manager, or shows a toast when the name is blank.
 */
package com.veltetor.download.ui;

import android.view.View;
import android.widget.EditText;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.common.widget.CustomToast;

class RenameClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    final CustomDialog dialog;
    final EditText text;
    final String path;
    final int id;

    RenameClickListener(DownloadListFragment downloadListFragment, CustomDialog customDialog,
            EditText editText, String path_, int id_) {
        fragment = downloadListFragment;
        dialog = customDialog;
        text = editText;
        path = path_;
        id = id_;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Whitespace-only input counts as empty and is rejected.
        if (text != null && text.getText().toString().trim().length() > 0) {
            // The id is passed as a one-element array.
            fragment.downloadManager.renameDownload(text.getText().toString().trim(), path, new long[] {
                id
            });
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            CustomToast.makeText(fragment.getActivity(), "请输入正确的文件名", 0).show();
        }
    }
}
