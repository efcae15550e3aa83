/*
 * Posted by NavDataLoadThread when a saved nav list exists: turns off autoRefreshEnabled, hides
 * the loading layout and shows the manage-card button, skipping any null view.
 */
package com.veltetor.websitenav;

import android.view.View;

class NavDataShowRunnable implements Runnable {
    final NavDataLoadThread loader;

    NavDataShowRunnable(NavDataLoadThread navDataLoadThread) {
        this.loader = navDataLoadThread;
    }

    @Override
    public void run() {
        this.loader.fragment.autoRefreshEnabled = false;
        if (this.loader.fragment.loadingLayout != null) {
            this.loader.fragment.loadingLayout.setVisibility(View.GONE);
        }
        if (this.loader.fragment.manageCardButton != null) {
            this.loader.fragment.manageCardButton.setVisibility(View.VISIBLE);
        }
    }
}
