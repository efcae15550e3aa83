/*
 * Runs on a background thread: parses the downloaded JSON into the local bookmark store for the
 * user id kept in default preferences, then posts message 0 to the task's handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.preference.PreferenceManager;

class BookmarkDownloadRunnable implements Runnable {
    final BookmarkDownloadHandler downloadHandler;
    final String json;

    BookmarkDownloadRunnable(BookmarkDownloadHandler downloadHandler, String json) {
        this.downloadHandler = downloadHandler;
        this.json = json;
    }

    @Override
    public void run() {
        // When no "uid" preference exists, the literal text "null" is passed as the account name.
        BookmarkUtils.handleSyncResponse(json, downloadHandler.manager.context,
                PreferenceManager.getDefaultSharedPreferences(downloadHandler.manager.context).getString("uid", "null"), null);
        // Sent once handleSyncResponse returns, which it does even after catching a parse error.
        downloadHandler.manager.handler.sendEmptyMessage(0);
    }
}
