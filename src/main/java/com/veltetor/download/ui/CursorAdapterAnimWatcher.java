/*
 * Animator listener that behaves exactly like CursorAdapterAnimListener: only onAnimationEnd acts,
 * and it clears the adapter's skipAnimation flag.
 */
package com.veltetor.download.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class CursorAdapterAnimWatcher implements AnimatorListener {

    final DownloadCursorAdapter adapter;

    CursorAdapterAnimWatcher(DownloadCursorAdapter adapter) {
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
        // The flag is written only here; the other three callbacks leave adapter state alone.
        adapter.skipAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        /** ignore */
    }
}
