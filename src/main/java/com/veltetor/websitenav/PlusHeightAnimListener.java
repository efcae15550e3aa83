/*
 * Animator listener that shifts the weather content by the gap between a fixed offset and the plus
 * height.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class PlusHeightAnimListener implements AnimatorListener {

    final NavOfWeatherBase weatherBase;
    /**
     * Fixed at construction, while the plus height is read when the animation ends.
     */
    final float offset;

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Only onAnimationEnd acts. With offset 100 and plus height 40, the content moves by -60.
     */
    public void onAnimationEnd(Animator animator) {
        weatherBase.moveContent(-(offset - weatherBase.getPlusheight()));
    }

    public void onAnimationRepeat(Animator animator) {
    }

    PlusHeightAnimListener(NavOfWeatherBase weatherBase, float f){
        this.weatherBase = weatherBase;
        offset = f;
    }
}
