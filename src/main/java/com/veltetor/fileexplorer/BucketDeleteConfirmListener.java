/*
 * Confirms the bucket deletion: dismisses the dialog, deletes the selected images through the
 * fragment's adapter, then refreshes the buttons, manage mode, explorer search, title and grid.
 */
package com.veltetor.fileexplorer;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class BucketDeleteConfirmListener implements View.OnClickListener {

    final BucketDeleteClickListener listener;

    final CustomDialog dialog;


    BucketDeleteConfirmListener(BucketDeleteClickListener l,CustomDialog d) {
        listener = l;
        dialog=d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog closes even when there is no adapter; nothing is deleted then.
        if (listener.fragment.adapter != null) {
            listener.fragment.adapter.deleteSelected();
            listener.fragment.updateDeleteButton();
            listener.fragment.updateManageMode();
            BitmapCache.explorerFragment.searchImages();
            listener.fragment.updateTitle();
            listener.fragment.adapter.notifyDataSetChanged();
        }
    }
}
