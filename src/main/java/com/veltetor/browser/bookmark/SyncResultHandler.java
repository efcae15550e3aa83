/*
 * Turns sync result messages into updates on the bookmarks page. Each of the three what codes
 * shows a toast and marks BookmarkSyncState finished before checking that the page is still
 * attached. Only code 0 stores the sync time and reloads the list through loader 110; codes 1 and
 * 2 redraw the page with initView.
 */
package com.veltetor.browser.bookmark;

import android.os.Handler;
import android.os.Message;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.DateFormatUtils;
import com.veltetor_news.R;

import java.util.Date;

class SyncResultHandler extends Handler {
    BrowserBookmarksPageSimple page;

    public SyncResultHandler(BrowserBookmarksPageSimple current) {
        page = current;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.showToast(page.activity, R.string.bah_sync_timeout);
                BookmarkSyncState.getInstance().setSyncFinished(true);
                // The finished flag is set before this detach check, so even when the page has
                // gone, a later bookmarkInitView can enable the sync button again.
                if (page.getActivity() == null) {
                    return;
                }
                page.initView();
                break;
            case 0:
                AppUtils.showToast(page.activity, R.string.bah_sync_success);
                // Stored as text in yyyy-MM-dd HH:mm form under bookmarksynctime, the key name the
                // activity reads to show the last sync time.
                String syncString = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm");
                page.sharedPreferences.edit().putString("bookmarksynctime", syncString).commit();
                BookmarkSyncState.getInstance().setSyncFinished(true);
                if (page.getActivity() == null) {
                    return;
                }
                page.pendingHistoryRefresh = true;
                page.getLoaderManager().restartLoader(110, null, page);
                break;
            case 2:
                AppUtils.showToast(page.activity, R.string.bah_sync_fail);
                BookmarkSyncState.getInstance().setSyncFinished(true);
                if (page.getActivity() == null) {
                    return;
                }
                page.initView();
                break;
        }
        super.handleMessage(msg);
    }
}
