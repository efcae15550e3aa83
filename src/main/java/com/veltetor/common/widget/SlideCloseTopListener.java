/*
 * Animation listener acting only on end: it reports the finished slide as updateSlideState(0, 0,
 * CLOSE_TOP), passing 0 where the open listeners pass a side value.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideCloseTopListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideCloseTopListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 0, SlideDirection.CLOSE_TOP);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
