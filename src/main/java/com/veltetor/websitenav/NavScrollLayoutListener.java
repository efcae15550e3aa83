/*
 * After the first global layout, unregisters itself and scrolls the view to y =
 * weatherShadow.getPlusheight(), so the jump happens only once.
 */
package com.veltetor.websitenav;

import android.view.ViewTreeObserver;

class NavScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeNavScrollView view;

    NavScrollLayoutListener(HomeNavScrollView view) {
        this.view = view;
    }

    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        view.scrollTo(0, view.weatherShadow.getPlusheight());
    }
}
