/*
 * Hides the notify view once its slide-out animation ends; the start and repeat callbacks do
 * nothing.
 */
package com.veltetor.column.news2.child;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {
    final SlideOutRunnable animator;

    SlideOutListener(SlideOutRunnable runnable) {
        this.animator = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * A view animation does not move the view itself, so without GONE it would reappear in place.
     */
    public void onAnimationEnd(Animation animation) {
        this.animator.child.notifyView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
