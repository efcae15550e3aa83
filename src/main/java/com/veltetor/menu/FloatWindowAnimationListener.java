/*
 * Animation listener bound to one FloatWindowDownload: when the animation it is attached to ends,
 * that window is dismissed, while the start and repeat callbacks do nothing.
 */
package com.veltetor.menu;

import android.view.animation.Animation;

class FloatWindowAnimationListener implements Animation.AnimationListener {
    final FloatWindowDownload floatWindow;

    FloatWindowAnimationListener(FloatWindowDownload floatWindow) {
        this.floatWindow = floatWindow;
    }

    public void onAnimationEnd(Animation animation) {
        this.floatWindow.dismiss();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
