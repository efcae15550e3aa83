/*
 * Animator listener that sets the DownloadCursorAdapter's skipAnimation flag back to false when an
 * animation ends. Start, cancel and repeat events do nothing.
 */
package com.veltetor.download.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class CursorAdapterAnimListener implements AnimatorListener {

    final DownloadCursorAdapter adapter;

    CursorAdapterAnimListener(DownloadCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        /** ignore */
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        /** ignore */
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationCancel is empty, so this callback is the only one here that writes the flag.
        adapter.skipAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        /** ignore */
    }
}
