/*
 * Animation listener acting only on end: it reports the finished slide as updateSlideState(0, 0,
 * CLOSE_RIGHT), passing 0 where the open listeners pass a side value.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideCloseRightListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideCloseRightListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 0, SlideDirection.CLOSE_RIGHT);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
