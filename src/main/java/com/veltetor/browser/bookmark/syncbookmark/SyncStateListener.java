/*
 * Callback run by BookmarkSyncState each time the sync-finished flag is set.
 */
package com.veltetor.browser.bookmark.syncbookmark;

public interface SyncStateListener {
    public void onSyncFinished(boolean flag);
}
