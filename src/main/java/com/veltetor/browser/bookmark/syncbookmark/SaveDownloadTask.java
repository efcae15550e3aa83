/*
 * Runs off the calling thread to merge a downloaded response into the local bookmarks for the
 * current user id, then sends message 0 to the sync task's handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.preference.PreferenceManager;

class SaveDownloadTask implements Runnable {

    final String responseText;
    final DownloadResponse handler;

    SaveDownloadTask(DownloadResponse handler, String responseText) {
        this.handler = handler;
        this.responseText = responseText;
    }

    @Override
    public void run() {
        String keyName = "uid";
        String mUid = PreferenceManager.getDefaultSharedPreferences(handler.syncTask.context)
                .getString(keyName, "null");
        BookmarkUtils.handleSyncResponse(responseText, handler.syncTask.context, mUid, null);
        handler.syncTask.handler.sendEmptyMessage(0);
    }
}
