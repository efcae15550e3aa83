/*
 * Callback for a dragged view moving to a new left/top position and for its release with fling
 * velocities and a state.
 */
package com.veltetor.common.widget;

import android.view.View;

public abstract interface SlideDragCallback {
    public abstract void onViewPositionChanged(View view, int left, int top);
    
    public abstract void onViewReleased(View view, float velocityX, float velocityY, int state);
}
