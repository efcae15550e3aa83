/*
 * Chains a FloatWindowDownload animation to the next step. When the animation it watches ends, it
 * posts message 291 to the window's handler with a 2000 ms delay, and DownloadHandler turns that
 * message into the slide-down animation.
 */
package com.veltetor.menu;

import android.view.animation.Animation;

class DownloadAnimationListener implements Animation.AnimationListener {
    final FloatWindowDownload download;

    DownloadAnimationListener(FloatWindowDownload download) {
        this.download = download;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        download.handler.sendEmptyMessageDelayed(291, 2000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
