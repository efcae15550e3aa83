/*
 * Animation listener acting only on end: it reports the finished slide as updateSlideState(0, 0,
 * CLOSE_BOTTOM), passing 0 where the open listeners pass a side value.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideCloseBottomListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideCloseBottomListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 0, SlideDirection.CLOSE_BOTTOM);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
