/*
 * Animation listener acting only on end: it reports updateSlideState(0, 8, OPEN_BOTTOM), 8 being
 * the slidingSide value SlideAnimation pairs with bottomConfig.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideOpenBottomListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideOpenBottomListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 8, SlideDirection.OPEN_BOTTOM);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
