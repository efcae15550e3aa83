/*
 * Confirms a restart of a download from the long-press menu. When the active network type is 1, or
 * the saved download_yes preference is true, it restarts the task straight away. Otherwise it
 * opens a second dialog warning about non-Wi-Fi data use, and hands the final decision to
 * DownloadPrefClickListener. That listener reads this object's fields to restart the task.
 */
package com.veltetor.download.ui;

import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor_news.R;

class DownloadConfirmClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    final CustomDialog dialog;
    final int id;
    final String uri;
    final String title;
    final String path;
    /**
     * Total byte count of the download; it is only used to size the warning text.
     */
    final int size;

    DownloadConfirmClickListener(DownloadListFragment downloadListFragment, CustomDialog customDialog, int id_,
            String uri_, String title_, String path_, int i) {
        fragment = downloadListFragment;
        dialog = customDialog;
        id = id_;
        uri = uri_;
        title = title_;
        path = path_;
        size = i;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // getActiveNetworkType returns a boxed Integer and may give null, so it is checked before
        // unboxing; a null counts as the non-Wi-Fi case.
        if (DownloadUtils.getActiveNetworkType(fragment.getActivity()) != null
                && DownloadUtils.getActiveNetworkType(fragment.getActivity()).intValue() == 1) {
            fragment.startDownloadTask(id, uri, title, path);
        } else if (PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity()).getBoolean("download_yes", false)) {
            fragment.startDownloadTask(id, uri, title, path);
        } else {
            CustomDialog customDialog = new CustomDialog(fragment.getActivity(),
                    R.layout.dialog_delall_download);
            customDialog.show();
            String s;
            // With a positive size, the message names the amount formatted by
            // Formatter.formatFileSize. With zero or a negative size, the shorter message without
            // an amount is used.
            if (size > 0)
                s = (new StringBuilder()).append("当前为非wifi网络，下载会耗费")
                        .append(Formatter.formatFileSize(fragment.getActivity(), size))
                        .append("流量，确定要下载吗？").toString();
            else
                s = "当前为非wifi网络，确定要下载吗？";
            customDialog.setMessage(s);
            // The delete dialog layout is reused, so its delete-file checkbox is relabelled as a
            // do-not-ask-again option.
            CheckBox checkBox = (CheckBox) customDialog.findViewById(R.id.deleteFileCheckBox);
            checkBox.setText("不再提示");
            customDialog.setConfirmText("下载");
            customDialog.setConfirmListener(new DownloadPrefClickListener(this, customDialog, checkBox));
        }
    }
}
