/*
 * Stores each touch's raw screen coordinates in the fragment's touchPoint, which the long-press
 * menus use as their anchor.
 */
package com.veltetor.websitenav;

import android.view.MotionEvent;
import android.view.View;

class NavItemTouchListener implements View.OnTouchListener {
    final WebsiteNavFragment fragment;

    NavItemTouchListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.touchPoint.scaleX = event.getRawX();
        fragment.touchPoint.scaleY = event.getRawY();
        // Not consumed, so click handling still runs.
        return false;
    }
}
