/*
 * Does for the directory manager what ChoseDirLayoutListener does for the chooser: after each
 * layout, once the path bar is wider than styleId, it scrolls the bar to its right end.
 */
package com.veltetor.download.ui;

import android.view.ViewTreeObserver;

class ManagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DownLoadDirManagerActivity activity;

    ManagerLayoutListener(DownLoadDirManagerActivity downLoadDirManagerActivity) {
        this.activity = downLoadDirManagerActivity;
    }

    @Override
    public void onGlobalLayout() {
        int width = this.activity.pathLayout.getWidth();
        if (this.activity.styleId < width) {
            this.activity.pathScrollView.scrollTo(width, 0);
        }
    }
}
