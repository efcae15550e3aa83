/*
 * Forwards every touch on its view to the fragment's delayed manage-click handler and returns
 * false, so the view still handles the event.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final FileSearchBucketImageFragment fragment;
    FragmentTouchListener(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        fragment.onManageClickDelayed();
        return false;
    }
};
