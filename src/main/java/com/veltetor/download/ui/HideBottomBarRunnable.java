/*
 * Runnable that sets the activity's bottom_bar view to GONE; it changes a view, so it has to run
 * on the UI thread.
 */
package com.veltetor.download.ui;

import android.view.View;

import com.veltetor_news.R;

class HideBottomBarRunnable implements Runnable {

    final DownLoadPagerActivity activity;

    HideBottomBarRunnable(DownLoadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
    }
}
