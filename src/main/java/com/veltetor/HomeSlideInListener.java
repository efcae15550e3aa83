/*
 * Finishes the animated hideHome path. When the slide-in from the right ends, it calls
 * setBottomBarVisible(false), which shows the slide layer and hides the home overlay and panel.
 */
package com.veltetor;

import android.view.animation.Animation;

class HomeSlideInListener implements Animation.AnimationListener {
    final BrowserController homeUi;

    HomeSlideInListener(BrowserController browserController) {
        homeUi = browserController;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        homeUi.setBottomBarVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
