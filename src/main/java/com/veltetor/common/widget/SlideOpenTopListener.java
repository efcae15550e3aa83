/*
 * Animation listener acting only on end: it reports updateSlideState(0, 4, OPEN_TOP), 4 being the
 * slidingSide value SlideAnimation pairs with topConfig.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideOpenTopListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideOpenTopListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 4, SlideDirection.OPEN_TOP);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
