/*
 * Closes the folder screen by finishing its BookmarkFolderActivity when the attached view is
 * clicked.
 */
package com.veltetor.browser.bookmark;

import android.view.View;

class FolderCloseListener implements View.OnClickListener {
    final BookmarkFolderActivity activity;
    FolderCloseListener(BookmarkFolderActivity folderActivity) {
        activity = folderActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
