/*
 * Forwards each touch to the fragment's delayed manage-click handler, returning false so the
 * touched view still processes the event normally.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener2 implements View.OnTouchListener {

    final FileSearchBucketImageFragment fragment;

    FragmentTouchListener2(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        fragment.onManageClickDelayed();
        return false;
    }
};
