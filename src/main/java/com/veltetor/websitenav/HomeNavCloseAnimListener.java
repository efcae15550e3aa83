package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * touchActive is true from start until end, and the end also records Close in scrollState. Cancel
 * and repeat do nothing.
 */
class HomeNavCloseAnimListener implements AnimatorListener {
    final HomeNavScrollView owner;

    HomeNavCloseAnimListener(HomeNavScrollView view) {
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
