/*
 * Each run adds 5 to the activity's syncProgressCount and sends message 11 to syncHandler, whose
 * ProgressHandler repaints the bar and schedules this runnable again.
 */
package com.veltetor.browser.bookmark;

class ProgressRunnable implements Runnable {
    final HistoryAndFavoriteActivity activity;

    ProgressRunnable(final HistoryAndFavoriteActivity syncProgressDialog) {
        this.activity = syncProgressDialog;
    }

    @Override
    public void run() {
        final HistoryAndFavoriteActivity activity = this.activity;
        activity.syncProgressCount = activity.syncProgressCount + 5;
        this.activity.syncHandler.sendEmptyMessage(11);
    }
}
