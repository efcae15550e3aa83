package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Behaves the same as HomeNavCloseAnimListener. touchActive is set at the start, then cleared at the end
 * with scrollState set to Close.
 */
class HomeNavCloseAnimListenerThird implements AnimatorListener {
    final HomeNavScrollView owner;

    HomeNavCloseAnimListenerThird(HomeNavScrollView view) {
        owner = view;
    }

    public void onAnimationStart(Animator animator) {
        owner.touchActive = true;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        owner.touchActive = false;
        owner.scrollState = DrawerState.Close;
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
