/*
 * Click listener that closes the CustomDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.veltetor.download.ui;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class DialogDismissListener implements View.OnClickListener {

    final DownloadListFragment fragment;
    final CustomDialog dialog;

    DialogDismissListener(DownloadListFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fragment reference is kept, but onClick acts only on the dialog.
        dialog.dismiss();
    }
}
