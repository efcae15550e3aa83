/*
 * Animation listener acting only on end: it reports updateSlideState(0, 2, OPEN_RIGHT), 2 being
 * the slidingSide value SlideAnimation pairs with rightConfig.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideOpenRightListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideOpenRightListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 2, SlideDirection.OPEN_RIGHT);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
