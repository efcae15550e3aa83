/*
 * After each layout pass of the chooser, keeps the end of the path bar in view once the bar is
 * wider than the activity's styleId value.
 */
package com.veltetor.download.ui;

import android.view.ViewTreeObserver;

class ChoseDirLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DownLoadDirChoseActivity activity;

    ChoseDirLayoutListener(DownLoadDirChoseActivity downLoadDirChoseActivity) {
        this.activity = downLoadDirChoseActivity;
    }

    @Override
    public void onGlobalLayout() {
        int width = this.activity.pathLayout.getWidth();
        if (this.activity.styleId < width) {
            // Scrolling to the full width brings the rightmost path segment into view.
            this.activity.pathScrollView.scrollTo(width, 0);
        }
    }
}
