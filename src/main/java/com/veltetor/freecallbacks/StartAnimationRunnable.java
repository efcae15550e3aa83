/*
 * Runnable that starts a frame-animation drawable on whichever thread runs it, so the start can be
 * deferred by posting it.
 */
package com.veltetor.freecallbacks;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {

    final WaitingCallbackActivity activity;
    final AnimationDrawable drawable;

    StartAnimationRunnable(WaitingCallbackActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.start();
    }

}
