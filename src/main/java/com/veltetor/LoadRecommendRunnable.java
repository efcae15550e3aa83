/*
 * Wraps BrowserActivity.loadRecommendData as a Runnable, so it can be posted or executed.
 */
package com.veltetor;

class LoadRecommendRunnable implements Runnable {
    final BrowserActivity activity;

    LoadRecommendRunnable(BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void run() {
        activity.loadRecommendData();
    }
}
