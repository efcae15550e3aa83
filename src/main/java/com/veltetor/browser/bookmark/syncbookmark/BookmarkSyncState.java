/*
 * Process-wide singleton that records whether a bookmark sync is running or done. It holds at most
 * one listener, which is told every time the finished flag is set. The state starts as finished
 * and not syncing.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.util.Log;

public class BookmarkSyncState {

    private static BookmarkSyncState INSTANCE = new BookmarkSyncState();
    private SyncStateListener listener;

    public void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

    private boolean syncFinished = true;

    private boolean syncing = false;

    private BookmarkSyncState() {
    }

    public static BookmarkSyncState getInstance() {
        return INSTANCE;
    }

    /**
     * Setting finished also clears the syncing flag. The listener is called on every call, even
     * when the value does not change, and on the caller's thread.
     */
    public void setSyncFinished(boolean finish) {
        if (finish) {
            setSyncing(false);
        }
        syncFinished = finish;
        if (listener != null) {

            listener.onSyncFinished(finish);
            Log.d("SyncStateUtil", "syncFinish:"+finish);
        }
    }

    /**
     * Clears the single listener whatever argument is passed.
     */
    public void removeListener(SyncStateListener listener) {
        this.listener = null;
    }

    public void setSyncing(boolean flag) {
        if (syncing != flag) {
            syncing = flag;
        }
    }

    public boolean isSyncFinished() {
        return syncFinished;
    }

    public boolean isSyncing() {
        return syncing;
    }

}
