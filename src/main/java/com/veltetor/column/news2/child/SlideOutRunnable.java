/*
 * Slides the child's notify view up by its own height over 500 ms, easing in and out, and lets
 * SlideOutListener hide it afterwards.
 */
package com.veltetor.column.news2.child;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 通知视图上移隐藏动画
 */
class SlideOutRunnable implements Runnable {
    final NewsMainFChild child;

    SlideOutRunnable(NewsMainFChild child) {
        this.child = child;
    }

    public void run() {
        // The height is read when run executes, so a view not yet laid out has height 0 and shows
        // no movement.
        TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.child.notifyView.getHeight()));
        slideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOut.setDuration(500);
        slideOut.setAnimationListener(new SlideOutListener(this));
        this.child.notifyView.startAnimation(slideOut);
    }
}
