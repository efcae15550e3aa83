/*
 * Deletes one bookmark chosen from the long-press menu. It selects that bookmark in the adapter,
 * removes its URL from the activity's bookmarked set and passes a copy of the selected ids to
 * removeBookmarks. It then clears the selection, leaves manage mode and turns off dragging.
 * Finally it resets the toolbar through bookmarkDelete.
 */
package com.veltetor.browser.bookmark;

import android.app.Dialog;
import android.view.View;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

class BookmarkLongPressDeleteListener implements View.OnClickListener {
    final BrowserBookmarksPageSimple page;
    final String title;
    final String url;
    final Dialog dialog;
    BookmarkLongPressDeleteListener(BrowserBookmarksPageSimple goalPage, String bookTitle, String bookUrl, Dialog dg) {
        page = goalPage;
        title = bookTitle;
        url = bookUrl;
        dialog = dg;
    }
    @Override
    public void onClick(View v) {
        // Long press only works outside manage mode, so the selection is empty and then holds
        // just this bookmark.
        page.adapter.addSelected(title, url);
        HashSet<String> set = page.adapter.getSelectedUrls();
        page.activity.syncBookmarkField(set);
        // removeBookmarks gets a set of its own, separate from the selection that clearSelected
        // resets two lines later.
        final HashSet<String> del = (HashSet<String>) page.adapter.getSelectedIds().clone();
        BookmarkSyncManager.removeBookmarks(page.activity, del);
        page.adapter.clearSelected();
        page.adapter.setManageMode(false);
        page.updateFolderHeader(false);
        page.listView.setDragEnabled(false);
        // isSingleFolder decides whether bookmarkDelete greys out and disables the manage button.
        page.activity.bookmarkDelete(page.isSingleFolder());
        MobclickAgent.onEvent(page.activity, "fav_long_del");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
