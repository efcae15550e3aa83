/*
 * Ends the animated exitHome path. Once the home container's scale-out finishes, it calls
 * hideNavigationBarViews, which sets the home panel and its container to GONE.
 */
package com.veltetor;

import android.view.animation.Animation;

class NavBarHideAnimationListener implements Animation.AnimationListener {
    final BrowserController browserController;

    NavBarHideAnimationListener(BrowserController browserController) {
        this.browserController = browserController;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        browserController.hideNavigationBarViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
