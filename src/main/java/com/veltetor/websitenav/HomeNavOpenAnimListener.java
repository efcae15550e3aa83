package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * touchActive is true from start until end, and the end also records Open in scrollState. Cancel
 * and repeat do nothing.
 */
class HomeNavOpenAnimListener implements AnimatorListener {

    final HomeNavScrollView owner;

    HomeNavOpenAnimListener(HomeNavScrollView view) {
        owner = view;
    }

    public void onAnimationStart(Animator animator) {
        owner.touchActive = true;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        owner.touchActive = false;
        owner.scrollState = DrawerState.Open;
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
