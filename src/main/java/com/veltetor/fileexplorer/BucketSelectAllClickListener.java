/*
 * Toggles between selecting and clearing every image in edit mode, relabels itself to match, then
 * refreshes the delete button and the title.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class BucketSelectAllClickListener implements View.OnClickListener {
    final FileSearchBucketImageFragment fragment;
    BucketSelectAllClickListener(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {

        if (fragment.adapter != null) {
            // Only a fully selected set is cleared. A partial or empty selection selects
            // everything.
            if (fragment.adapter.isAllSelected()) {
                fragment.selectAllButton.setText("全选");
                fragment.adapter.deselectAll();
            } else {
                fragment.selectAllButton.setText("取消全选");
                fragment.adapter.selectAll();
            }
            fragment.updateDeleteButton();
            fragment.updateTitle();
        }
    }
}
