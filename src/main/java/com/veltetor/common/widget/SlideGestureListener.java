/*
 * Adapts GestureDetector callbacks to SlideLayout: fling, scroll and single tap go to the layout's
 * handlers, whose boolean becomes the detector's answer, while long press and show press do
 * nothing.
 */
package com.veltetor.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideGestureListener implements GestureDetector.OnGestureListener {
    final SlideLayout slideLayout;

    SlideGestureListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    /**
     * Claiming every down makes the detector's onTouchEvent return true for it, which lets the
     * owning view keep receiving the rest of the gesture.
     */
    public boolean onDown(MotionEvent event) {
        return true;
    }
    
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return this.slideLayout.handleFling(downEvent, moveEvent, velocityX, velocityY);
    }
    
    public void onLongPress(MotionEvent event) {
        
    }

    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return this.slideLayout.handleScroll(downEvent, moveEvent, distanceX, distanceY);
    }
    
    public void onShowPress(MotionEvent event) {
        
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return this.slideLayout.handleSingleTapUp(event);
    }
}
