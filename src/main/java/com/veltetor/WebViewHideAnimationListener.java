/*
 * Completes the animated showHome path. When the web view's parent finishes sliding out to the
 * right, the web view itself is set to GONE; the non-animated path does this same step at once.
 */
package com.veltetor;

import android.view.View;
import android.view.animation.Animation;

class WebViewHideAnimationListener implements Animation.AnimationListener {
    final BrowserController homeUi;

    WebViewHideAnimationListener(BrowserController browserController) {
        homeUi = browserController;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        homeUi.webView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
