/*
 * Marks the rows whose parent is the folder at the head of parentIds as deleted. It then removes
 * that head entry from parentIds, names and urls together, so the three lists stay index-aligned.
 */
package com.veltetor.browser.bookmark;

import android.view.View;

class FolderDeleteClickListener implements View.OnClickListener {
    final BrowserBookmarksPageLite page;
    FolderDeleteClickListener(BrowserBookmarksPageLite goalPage) {
        page = goalPage;
    }

    @Override
    public void onClick(View v) {
        // Index 0 must exist; an empty parentIds list makes get(0) throw
        // IndexOutOfBoundsException.
        String parentId = page.parentIds.get(0);
        page.setBookmarkDeleted("parent= ?", new String[]{"" + parentId});
        if (parentId.equals("10000")) {
            v.setVisibility(View.GONE);
        }
        page.parentIds.remove(0);
        page.names.remove(0);
        page.urls.remove(0);
    }
}
