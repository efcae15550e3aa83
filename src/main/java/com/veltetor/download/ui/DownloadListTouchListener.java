/*
 * Calls the fragment's onManageClicked for every touch event on the view this listener is attached
 * to.
 */
package com.veltetor.download.ui;

import android.view.MotionEvent;
import android.view.View;

class DownloadListTouchListener implements View.OnTouchListener {
    final DownloadListFragment fragment;

    DownloadListTouchListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.onManageClicked();
        // Returning false leaves the event unconsumed, so the view's normal click and scroll
        // handling still run.
        return false;
    }
}
