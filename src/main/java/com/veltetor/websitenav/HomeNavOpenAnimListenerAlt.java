/*
 * Tracks an open animation on a HomeNavScrollView. touchActive is raised while the animation runs,
 * and Open is recorded when it ends.
 */
package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Behaves the same as HomeNavOpenAnimListener. touchActive is cleared at the end, and scrollState
 * becomes Open.
 */
class HomeNavOpenAnimListenerAlt implements AnimatorListener {
    final HomeNavScrollView owner;

    HomeNavOpenAnimListenerAlt(HomeNavScrollView view) {
        owner = view;
    }

    public void onAnimationStart(Animator animator) {
        owner.touchActive = true;
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * This class and HomeNavOpenAnimListener write the same two owner fields with the same values,
     * so either can be attached to an open animation.
     */
    public void onAnimationEnd(Animator animator) {
        owner.touchActive = false;
        owner.scrollState = DrawerState.Open;
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
