package com.veltetor.browser.bookmark;

import android.os.Handler;
import android.os.Message;

/**
 * Paired with ProgressRunnable: each message 11 repaints the sync bar from syncProgressCount.
 */
class ProgressHandler extends Handler {
    final HistoryAndFavoriteActivity activity;

    ProgressHandler(final HistoryAndFavoriteActivity syncProgressDialog) {
        this.activity = syncProgressDialog;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 11) {
            this.activity.syncProgress.setProgress(this.activity.syncProgressCount);
            // Keeps ticking every 50 ms until syncProgressCount reaches 95, then drops any queued tick so
            // the bar stops there.
            if (this.activity.syncProgressCount < 95) {
                this.activity.syncHandler.postDelayed(this.activity.syncProgressRunnable, 50L);
            }
            else {
                this.activity.syncHandler.removeCallbacks(this.activity.syncProgressRunnable);
            }
        }
        super.handleMessage(message);
    }
}
