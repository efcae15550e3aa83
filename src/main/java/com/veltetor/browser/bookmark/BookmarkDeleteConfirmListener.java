/*
 * Runs the confirmed delete for a bookmark page's multi-selection. It closes the dialog, removes
 * the selected URLs from the activity's bookmarked-URL set, and passes a copy of the selected ids
 * to BookmarkSyncManager.removeBookmarks. It then logs an analytics event and toggles the page's
 * select-all state.
 */
package com.veltetor.browser.bookmark;

import android.view.View;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.common.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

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
        // With no adapter there is nothing to delete, so the only effect is that the dialog
        // closes.
        if (page.adapter != null) {
            // del is cloned because removeBookmarks empties the set it gets on its worker thread;
            // the live selection stays for toggleSelectAll.
            final HashSet<String> del = page.adapter.getSelectedIds();
            HashSet<String> set = page.adapter.getSelectedUrls();
            // syncBookmarkField drops these URLs from the activity's bookmarked set and refreshes
            // the history page's bookmark marks.
            page.activity.syncBookmarkField(set);
            page.selectedIds = (HashSet<String>) del.clone();
            page.adapter.notifyDataSetChanged();
            BookmarkSyncManager.removeBookmarks(page.activity, page.selectedIds);
            MobclickAgent.onEvent(page.activity, "fav_del");
            page.toggleSelectAll();
        }
    }
}
