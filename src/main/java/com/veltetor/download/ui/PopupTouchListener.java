/*
 * Stores each touch's raw screen coordinates in the menu so showAt can place the popup at the
 * finger.
 */
package com.veltetor.download.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final LongPressPopupMenu popup;

    PopupTouchListener(LongPressPopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.popup.touchX = motionEvent.getRawX();
        this.popup.touchY = motionEvent.getRawY();
        // Returning false lets the touch continue, so the view's click and long-press handling
        // still receive it.
        return false;
    }
}
