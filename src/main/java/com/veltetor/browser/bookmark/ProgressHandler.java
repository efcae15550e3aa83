package com.veltetor.browser.bookmark;

import android.os.Handler;
import android.os.Message;

/**
 * Paired with ProgressRunnable: each message 11 repaints the sync bar from syncTicks.
 */
class ProgressHandler extends Handler {
    final HistoryAndFavoriteActivity activity;

    ProgressHandler(final HistoryAndFavoriteActivity syncProgressDialog) {
        this.activity = syncProgressDialog;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 11) {
            this.activity.syncProgress.setProgress(this.activity.syncTicks);
            // Keeps ticking every 50 ms until syncTicks reaches 95, then drops any queued tick so
            // the bar stops there.
            if (this.activity.syncTicks < 95) {
                this.activity.syncHandler.postDelayed(this.activity.syncRunnable, 50L);
            }
            else {
                this.activity.syncHandler.removeCallbacks(this.activity.syncRunnable);
            }
        }
        super.handleMessage(message);
    }
}
