/*
 * Touch listener that calls the fragment's onManageClicked for every touch event, moves included.
 * It returns false so the view still handles the event.
 */
package com.veltetor.download.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    ListTouchListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    final DownloadListFragment fragment;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.onManageClicked();
        return false;
    }

}
