/*
 * Animation listener acting only on end: it reports updateSlideState(0, 1, OPEN_LEFT), 1 being the
 * slidingSide value SlideAnimation pairs with leftConfig.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;

class SlideOpenLeftListener implements Animation.AnimationListener {
    final SlideLayout slideLayout;

    SlideOpenLeftListener(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    public void onAnimationEnd(Animation animation) {
            this.slideLayout.updateSlideState(0, 1, SlideDirection.OPEN_LEFT);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }

    public void onAnimationStart(Animation animation) {
        
    }
}
