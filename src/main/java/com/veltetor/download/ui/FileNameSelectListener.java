/*
 * Selects the base file name in the rename field on the first tap after the dialog opens. The
 * static selectPending flag limits this to one tap per dialog.
 */
package com.veltetor.download.ui;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

class FileNameSelectListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    final EditText text;

    FileNameSelectListener(DownloadListFragment fragment, EditText editText) {
        this.fragment = fragment;
        text = editText;
    }

    @Override
    public void onClick(View view) {
        if (DownloadListFragment.selectPending) {
            text.setCursorVisible(true);
            String s = text.getText().toString();
            // Text is set again before selecting, so the selection is made on the field's current
            // content.
            text.setText(s);
            // 用户重命名下载文件时选中文件名(不包括后缀名的部分)
            int length = s.indexOf(".apk") == -1 ? s.length() : s.indexOf(".apk");
            Selection.setSelection(text.getText(), 0, length);
            DownloadListFragment.selectPending = false;
        }
    }
}
