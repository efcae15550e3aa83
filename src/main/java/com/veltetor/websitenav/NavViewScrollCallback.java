/*
 * Scroll listener for the search tap: reaching the target tracks an event, sets resumePending and
 * posts OpenSearchRunnable to the UI thread, while reaching the origin does nothing.
 */
package com.veltetor.websitenav;

import com.veltetor.utils.ClickTracker;

class NavViewScrollCallback implements ScrollCallback {
    final NavViewClickListener clickListener;

    NavViewScrollCallback(NavViewClickListener navViewClickListener) {
        this.clickListener = navViewClickListener;
    }

    @Override
    public void onScrollOriginReached() {
    }

    @Override
    public void onScrollTargetReached() {
        ClickTracker.trackEvent("websitenav_baidu");
        this.clickListener.fragment.resumePending = true;
        this.clickListener.fragment.activity.runOnUiThread(new OpenSearchRunnable(this));
    }
}
