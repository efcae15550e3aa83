package com.veltetor.browser.bookmark;

import android.view.View;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.common.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

/**
 * Confirms a bulk delete of the selected bookmarks.
 */
class BookmarkDeleteConfirmListener implements View.OnClickListener {
    final BrowserBookmarksPageSimple page;
    final CustomDialog dialog;
    BookmarkDeleteConfirmListener(BrowserBookmarksPageSimple goalPage, CustomDialog dg) {
        page = goalPage;
        dialog = dg;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (page.adapter != null) {
            // del is cloned before adapter.deleteSelected, which may alter the live selection. The
            // sync removal then still gets every id.
            final HashSet<String> del = page.adapter.getSelectedIds();
            HashSet<String> set = page.adapter.getSelectedUrls();
            // The activity's URL set is updated before the rows go, so history marks stay
            // consistent.
            page.activity.syncBookmarkField(set);
            page.selectedIds = (HashSet<String>) del.clone();
            page.adapter.deleteSelected();
            BookmarkSyncManager.removeBookmarks(page.activity, page.selectedIds);
            MobclickAgent.onEvent(page.activity, "fav_del");
            page.toggleSelectAll();
        }
    }
}
