/*
 * Logs the sync change and restarts the bookmarks page's loader 110 with the page as callbacks, so
 * the list reloads.
 */
package com.veltetor.browser.bookmark;

import android.util.Log;

class SyncReloadRunnable implements  Runnable{
    final BrowserBookmarksPageSimple page;
    SyncReloadRunnable(BrowserBookmarksPageSimple goalPage) {
        page = goalPage;
    }

    @Override
    public void run() {
        Log.d("SyncStateUtil", "onSyncChange,reload!");
        page.loaderManager.restartLoader(110, null ,page);
    }
}
